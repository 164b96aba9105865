/*
 * Shows a full-screen screen for an outgoing call whose number comes from the static Helper.phone,
 * which OutgoingCallService sets before launching it. onCreate loads the preferred background
 * photo, shows over and dismisses the lock screen, looks up the contact name, starts
 * updateRunnable and binds the end, speaker, keypad and contact buttons. onDestroy stops the
 * updates and restores the lock screen. Ending the call uses the same reflective endCall route as
 * the incoming screen, and a contact picked from the system picker replaces the shown name.
 */
package com.lanvalor.fullscreencallerid;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;

public class Outgoing extends AppCompatActivity {
    Handler handler;
    private ImageView imgend;
    private ImageView imgfull;
    private String number;
    private TextView callername;
    private TextView callno;
    String temp_no,temp_photo;
    ContactData contact;
    private Context activityContext;
    DatabaseHandler db = new DatabaseHandler(this);
    protected int _splashTime = 30000;
    String final_contact;
    String path;
    boolean speakerOn = false;
    int PICK_CONTACT = 1;
    int screenHeight;
    int screenWidth;
    KeyguardManager.KeyguardLock keyguardLock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.outgoing);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        path =Preferences_Value.getSelectedPhotoPath(Preferences_Value.IMAGE_PATH, Outgoing.this);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // These flags let the window appear over a locked device, wake the display and keep it on,
        // in addition to the lock disabled below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            Class c = Class.forName(telephonyManager.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        activityContext = this;
        KeyguardManager myKM = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // The lock screen comes back when this screen is destroyed.
        keyguardLock = myKM.newKeyguardLock("MyKeyguardLock");
        keyguardLock.disableKeyguard();

        // finish does not return, so the rest of onCreate still runs for an EXIT intent.
        if (getIntent().getBooleanExtra("EXIT", false))
        {
            finish();
            finish();
        }

        imgfull = findViewById(R.id.img_full);
        // A null path from preferences makes this constructor throw, and onCreate has no catch
        // around it. An existing file is decoded; otherwise the primary colour fills the view.
        File f = new File(path);
        if (f.exists())
        {
            Bitmap b =BitmapFactory.decodeFile(f.getAbsolutePath());

            imgfull.setImageBitmap(b);
        }
        else
        {
            imgfull.setBackgroundResource(R.color.colorPrimary);
        }
        callno= findViewById(R.id.callernumber);
        callno.setText(Helper.phone);

        callername= findViewById(R.id.callername);

        // getContactDetails reads callno's text rather than its argument, so it has to come after
        // callno.setText.
        getContactDetails(number);
        // Stripping happens after the lookup and changes the shared Helper.phone, not the text
        // already shown. "0" is checked before "+91", so "+911234567890" only loses "+91".
        if (Helper.phone!=null)
        {
            try
            {
                if (Helper.phone.startsWith("0"))
                {
                    Helper.phone = Helper.phone.substring(1);
                }
                if (Helper.phone.startsWith("+91")){
                    Helper.phone=Helper.phone.substring(3);
                }


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // stopUpdates removes callbacks from this handler, so it must exist before startUpdates
        // and onDestroy run.
        handler=new Handler();
        startUpdates();
        imgend= findViewById(R.id.img_end);
        imgend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callend();
            }
        });

            // The flag and the button's selected state start in step and are kept in step by
            // speaker().
            speakerOn = false;
        findViewById(R.id.img_speaker).setSelected(false);
            findViewById(R.id.img_speaker).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    speaker();
                }
            });

            findViewById(R.id.img_keypad).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(getApplicationContext(), DialerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

        findViewById(R.id.img_contact).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                contact();
            }
        });

    }

    /**
     * The result comes back to onActivityResult under request code PICK_CONTACT (1).
     */
    protected void contact() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPickerIntent, PICK_CONTACT);
    }

    /**
     * Sets MODE_IN_CALL on every press, then flips the speakerphone, speakerOn and the button's
     * selected state together. The first press turns the speaker on and selects the button, and
     * the second turns it off.
     */
    protected void speaker() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        if(speakerOn) {
            audioManager.setSpeakerphoneOn(false);
            speakerOn = false;
            findViewById(R.id.img_speaker).setSelected(false);
        }
        else {
            audioManager.setSpeakerphoneOn(true);
            speakerOn = true;
            findViewById(R.id.img_speaker).setSelected(true);
        }
    }

    @Override
    public void onBackPressed() {
        //Prevents the back button from working and closing the activity
    }

    /**
     * Uses the same reflective endCall path as the incoming screen. The screen closes whether or
     * not the call ended; a failure is logged and told to the user.
     */
    protected void callend() {
        try {

            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            Method m = Class.forName(tm.getClass().getName()).getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyService = m.invoke(tm); // Get the internal ITelephony object

            // Get its class
            Class telephonyInterfaceClass =
                    Class.forName(telephonyService.getClass().getName());

            // Get the method endCall from the ITelephony class
            Method endCallFn = telephonyInterfaceClass.getDeclaredMethod("endCall");

            // Invoke endCall as a method of the telephonyService object
            endCallFn.invoke(telephonyService);
            finish();

        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to end the call", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Looks up the text shown in callno, not number2. A match stores the name and ID in the static
     * fields and shows the name. No match only sets contactName to "Unknown", and a null cursor
     * changes nothing.
     */
    private void getContactDetails(String number2) {

        String phoneNumberInfo[] = { PhoneLookup.DISPLAY_NAME, PhoneLookup._ID };

        Uri uri1 = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(callno.getText().toString()));

        Cursor cursor1 = getContentResolver().query(uri1, phoneNumberInfo, null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        if (cursor1 != null) {
            if (cursor1.moveToFirst()) {
                contactName = cursor1.getString(cursor1.getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME));
                contactID = cursor1.getString(cursor1
                        .getColumnIndexOrThrow((PhoneLookup._ID)));
                callername.setText(contactName);
            } else {
                contactName = "Unknown";
            }
            cursor1.close();
        }



    }
    static String contactName;
    static String contactID;

    int updateDelay = 100;
    Runnable updateRunnable = new UpdateRunnable(this);

    @Override public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only a successful pick for PICK_CONTACT is handled, and the picked name is shown. A
        // cancelled pick returns RESULT_CANCELED and is ignored.
        if (resultCode == Activity.RESULT_OK && reqCode == PICK_CONTACT) {
            Uri contactData = data.getData();
            // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
            Cursor c =  managedQuery(contactData, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                callername.setText(name);
            }
        }
    }

    /**
     * Runs the first update right away on the calling thread instead of posting it; stopUpdates
     * can only remove later runs queued on handler.
     */
    void startUpdates() {
        updateRunnable.run();
    }

    void stopUpdates() {
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    public void onDestroy() {
        stopUpdates();
        keyguardLock.reenableKeyguard();
        super.onDestroy();
    }

}
