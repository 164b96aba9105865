/*
 * Shows a full-screen incoming-call screen for the number in the "incoming_number" extra, with a
 * background photo and answer and reject images taken from a stored per-contact entry or from
 * saved preferences. onCreate trims the number, looks it up in the DatabaseHandler and in the
 * system contacts, turns off the lock screen, binds the buttons and starts the sendUpdatesToUI
 * poll on handlernew. onDestroy stops that poll and turns the lock screen back on. Answering goes
 * through receiveCall, which injects a headset-hook key on a background thread, and rejecting goes
 * through RejectCall, which calls the telephony endCall method by reflection. Several fields are
 * static, so values such as number, text and incoming_activity are shared by every instance and
 * visible to other classes.
 */
package com.lanvalor.fullscreencallerid;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class IncomingcallActivity extends AppCompatActivity implements Animation.AnimationListener{
    public static final String PREFS_NAME = "trans_call";
    public static final String KEY_p_id = "trans_call";
    public static TextView text;
    public static Activity incoming_activity;

    public static TelephonyManager localTelephonyManager;

    static String number_extra;
    protected int _splashTime = 30000;
    TextView name1;
    ImageView btnAccept, btnReject;
    ImageView btnSms;

    public Context c;
    String temp_no,temp_photo;
    ImageView Image_Photo;

    public static String number;
    ContactData contact;

    TelephonyManager telephonyManager;
    PhoneStateListener listener;
    private static final String TAG = null;

    /**
     * Built during field initialisation with this activity as its context, so it exists before
     * onCreate runs.
     */
    DatabaseHandler db = new DatabaseHandler(this);
    private static final boolean USE_ITELEPHONY = true;

    OutputStream mmOutputStream;
    /**
     * sendUpdatesToUI acts only when this exceeds 7, so at its starting value of 7 each poll only
     * re-posts itself.
     */
    double getSound = 7;

    String path;
    int themeno;

    TextView txtInfo;
    TextView txtLogInfo;

    Intent intent;
    private Handler handlernew = new Handler();
    /**
     * Static, so the true value set in onCreate can be seen from other classes without an
     * instance.
     */
    static Boolean isActivityOpened = false;

    public static String filepath;
    public static String dangerString;

    int secondInt,firstInt;

    PackageManager pm;

    BroadcastReceiver smsSentReceiver, smsDeliveredReceiver;
    private Thread splashTread;
    String final_contact;
    public static boolean isstarttimertask;
    ImageView sendButton;
    ContextWrapper acontext;
    ContextWrapper context;
    Bitmap photo=null;
    /**
     * Kept so onDestroy can re-enable the same lock it disabled; it stays null if onCreate throws
     * before the lock is created.
     */
    KeyguardManager.KeyguardLock keyguardLock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.incomingcall);
        // One try covers all setup, so any exception is logged and every later step is skipped.
        // For example, a missing "incoming_number" extra leaves number null, and number.length()
        // throws before any view is bound.
        try {
            number = getIntent().getStringExtra("incoming_number");
            phoneCallListener = new PhoneCallListener();

            // Keeps the last ten characters so the database key ignores a country prefix:
            // "+15550001234" has 12 characters, so substring(2) gives "5550001234". Numbers of ten
            // characters or fewer are kept whole.
            if (number.length()<=10){
                final_contact=number;
            } else {
                final_contact = number.substring(number.length()-10);
            }

            contact = new ContactData(_splashTime, final_contact, final_contact, final_contact);
            // If getContact returns null, temp_no and temp_photo stay null, and the equals check
            // below falls to the preference photo.
            contact = db.getContact(final_contact);

            if (contact != null) {
                temp_no = contact.getPhoneNumber();

                temp_photo = contact.getPhotoPath();
            }

            incoming_activity = this;
            c = this;
            localTelephonyManager = (TelephonyManager)c.getSystemService( Context.TELEPHONY_SERVICE );

            KeyguardManager myKM = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // The lock screen comes back when this screen is destroyed.
            keyguardLock = myKM.newKeyguardLock("MyKeyguardLock");
            keyguardLock.disableKeyguard();

            path =Preferences_Value.getSelectedPhotoPath(Preferences_Value.IMAGE_PATH, IncomingcallActivity.this);
            themeno =Preferences_Value.getThemeNo(Preferences_Value.SELECTED_THEME_NO, IncomingcallActivity.this);
            // The contact's stored photo is used only when its stored number equals the trimmed
            // number. The theme number comes from preferences on both branches.
            if(final_contact.equals(temp_no)){
                path=temp_photo;
                themeno =Preferences_Value.getThemeNo(Preferences_Value.SELECTED_THEME_NO, IncomingcallActivity.this);
            }else {
                path =Preferences_Value.getSelectedPhotoPath(Preferences_Value.IMAGE_PATH, IncomingcallActivity.this);
                themeno =Preferences_Value.getThemeNo(Preferences_Value.SELECTED_THEME_NO, IncomingcallActivity.this);
            }
            // Removing first leaves at most one pending copy of the runnable on this handler
            // before the 100 ms post.
            handlernew.removeCallbacks(sendUpdatesToUI);
            handlernew.postDelayed(sendUpdatesToUI, 100);

            // finish only marks the activity to close and does not return, so the rest of onCreate
            // still runs after this.
            if (getIntent().getBooleanExtra("EXIT", false))
            {
                finish();
                finish();
            }


            isActivityOpened = true;

            number_extra = getIntent().getExtras().getString("number");

            pm = getPackageManager();

            /*Set the bitmap*/
            Image_Photo = findViewById(R.id.Image_Photo);
            // A null path makes the File constructor throw, which the outer catch logs.
            File f = new File(path);

            if (f.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());

                Image_Photo.setImageBitmap(myBitmap);
            }
            text = findViewById(R.id.phon_num);
            // getContactDetails later reads the number back from this view, so this must run
            // before that call.
            text.setText(number);

            name1 = findViewById(R.id.cont_name);

            // When a "number" extra is also present, the screen closes itself 10 ms after this
            // post, although setup below still completes in this call.
            if (getIntent().hasExtra("number"))
            {
                new Handler().postDelayed(new Runnable() {


                    @Override

                    public void run()

                    {

                        finish();

                    }


                }, 10);
            }

            btnAccept = findViewById(R.id.answer);
            buttonEffect(btnAccept);
            btnReject = findViewById(R.id.reject);
            buttonEffect(btnReject);

            // Theme numbers 1 to 10 each pick a matching answer and end image pair; any other
            // value leaves the layout's own backgrounds.
            if(themeno==1) { btnAccept.setBackgroundResource(R.mipmap.theme_call_1); btnReject.setBackgroundResource(R.mipmap.theme_end_1); }if(themeno==2) { btnAccept.setBackgroundResource(R.mipmap.theme_call_2); btnReject.setBackgroundResource(R.mipmap.theme_end_2); }if(themeno==3) { btnAccept.setBackgroundResource(R.mipmap.theme_call_3); btnReject.setBackgroundResource(R.mipmap.theme_end_3); }if(themeno==4) { btnAccept.setBackgroundResource(R.mipmap.theme_call_4); btnReject.setBackgroundResource(R.mipmap.theme_end_4); }if(themeno==5) { btnAccept.setBackgroundResource(R.mipmap.theme_call_5); btnReject.setBackgroundResource(R.mipmap.theme_end_5); }if(themeno==6) { btnAccept.setBackgroundResource(R.mipmap.theme_call_6); btnReject.setBackgroundResource(R.mipmap.theme_end_6); }if(themeno==7) { btnAccept.setBackgroundResource(R.mipmap.theme_call_7); btnReject.setBackgroundResource(R.mipmap.theme_end_7); }if(themeno==8) { btnAccept.setBackgroundResource(R.mipmap.theme_call_8); btnReject.setBackgroundResource(R.mipmap.theme_end_8); }if(themeno==9) { btnAccept.setBackgroundResource(R.mipmap.theme_call_9); btnReject.setBackgroundResource(R.mipmap.theme_end_9); }if(themeno==10) { btnAccept.setBackgroundResource(R.mipmap.theme_call_10); btnReject.setBackgroundResource(R.mipmap.theme_end_10); }
            btnAccept.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveCall();

                }
            });
            btnReject.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RejectCall();

                }
            });
            // Uses the text view's raw number, not the trimmed final_contact, for the system
            // contacts lookup.
            getContactDetails(number);


                // Runs after the lookup, so only the static number changes, not the text already
                // shown. A "0" is stripped before "+91" is checked: "0123" becomes "123", and
                // "+911234567890" becomes "1234567890", because it starts with "+" rather than
                // "0".
                if (number!=null)
                {
                    if (number.startsWith("0"))
                    {
                        number = number.substring(1);
                    }
                    if (number.startsWith("+91")){
                        number=number.substring(3);
                    }


                }

        }
        catch (Exception e){
            Log.d("Exception",e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The runnable re-posts itself every 100 ms, so without this removal it would keep running
        // after the screen is gone.
        handlernew.removeCallbacks(sendUpdatesToUI);
        // Null when setup stopped before the lock screen was turned off.
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        super.onDestroy();
    }

    PhoneCallListener phoneCallListener;

    static String contactName;
    static String contactID;
    /**
     * Queries the PhoneLookup filter URI with the text shown in text, not with number2. On a match
     * it stores the name and ID in the static fields and shows the name. With no match it sets
     * contactName to a fixed placeholder without showing it. A null cursor leaves everything
     * unchanged.
     */
    private void getContactDetails(String number2) {

        String phoneNumberInfo[] = { PhoneLookup.DISPLAY_NAME, PhoneLookup._ID };

        Uri uri1 = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(text.getText().toString()));

        Cursor cursor1 = getContentResolver().query(uri1, phoneNumberInfo, null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        if (cursor1 != null) {
            if (cursor1.moveToFirst()) {
                contactName = cursor1.getString(cursor1.getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME));
                contactID = cursor1.getString(cursor1
                        .getColumnIndexOrThrow((PhoneLookup._ID)));
                name1.setText(contactName);
            } else {
                contactName = "theme_1_bg Caller";
            }
            cursor1.close();
        }



    }

    /**
     * Re-posts itself before checking, so it keeps polling every 100 ms until onDestroy removes
     * its callbacks. Once getSound exceeds 7, it sends a headset-hook key-up as an ordered
     * media-button broadcast, limited to receivers holding CALL_PRIVILEGED, and closes the screen.
     */
    private Runnable sendUpdatesToUI = new Runnable() {
        @Override
        public void run() {
            handlernew.postDelayed(this, 100);
            if(getSound > 7){
                Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                i.putExtra(Intent.EXTRA_KEY_EVENT, event);
                sendOrderedBroadcast(i, "android.permission.CALL_PRIVILEGED");
                finish();
            }
        }
    };

    @Override
    public void onAnimationEnd(Animation animation) {

    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    @Override
    public void onAnimationStart(Animation animation) {

    }
    // Listener to detect incoming calls.
    private class PhoneCallListener extends PhoneStateListener {
        String LOG_TAG = "Call outgoing";
        public boolean wasRinging;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Both IDLE and OFFHOOK close the screen, so it goes away once the call is answered or
            // has ended. RINGING only logs here and is handled below.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.e("DEBUG", "IDLE");
                    Log.i(LOG_TAG, "OFFHOOK State : " + state);
                    Log.i(LOG_TAG, "OFFHOOK");
                    finish();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.e("DEBUG", "OFFHOOK");
                    Log.i(LOG_TAG, "OFFHOOK State : " + state);
                    Log.i(LOG_TAG, "OFFHOOK");
                    finish();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:

                    Log.e("DEBUG", "RINGING");

                    break;

            }

            if (TelephonyManager.CALL_STATE_RINGING == state) {

                // Re-binds the buttons once; an exception also ends the loop
                while (true) {
                    Log.i(LOG_TAG, "RINGING number : " + incomingNumber);


                    try {
                        // Installs the same handlers onCreate set, replacing those listeners on
                        // each RINGING callback.
                        btnReject.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RejectCall();

                            }
                        });
                        Log.i(LOG_TAG, "RINING State : " + state);

                        btnAccept.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                receiveCall();

                            }

                        });

                        Log.i(LOG_TAG, "RINING State : " + state);
                        break;

                    } catch (Exception e) {
                        return;
                    }
                }

            }
        }

    }

    /**
     * Answers by running "input keyevent 79", the headset-hook key code, on a background thread.
     * When exec throws IOException, or the command exits with an error because the key may not be
     * injected, it falls back to media-button broadcasts. The screen is closed only on that
     * fallback path.
     */
    private void receiveCall() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String keyCommand = "input keyevent " + KeyEvent.KEYCODE_HEADSETHOOK;

                    Runtime runtime = Runtime.getRuntime();
                    Process process = runtime.exec(keyCommand);
                    // waitFor blocks this background thread until the command ends. A non-zero
                    // exit is turned into an IOException so it shares the broadcast fallback in
                    // the catch.
                    if (process.waitFor() != 0) {
                        throw new IOException(keyCommand + " exited with " + process.exitValue());
                    }

                }
                catch (IOException | InterruptedException e) {
                    // Sends the ACTION_DOWN event before the ACTION_UP event, forming one
                    // headset-hook press. Each broadcast reaches only receivers holding
                    // CALL_PRIVILEGED.
                    Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                    Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                    getApplicationContext().sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
                    getApplicationContext().sendOrderedBroadcast(buttonDown, "android.permission.CALL_PRIVILEGED");

                    finish();

                }
            }

        }
        ).start();

    }

    /**
     * Gets the hidden getITelephony method from the TelephonyManager class, makes it accessible,
     * invokes it, then calls endCall on the returned object. Any failure in that chain, such as a
     * method that does not exist, is logged, and the screen is closed on both the success and
     * failure paths.
     */
    private void RejectCall() {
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

        } catch (Exception e) {
            e.printStackTrace();
            finish();
            Log.e("Error", "FATAL ERROR: could not connect to telephony subsystem");
            Log.e("Error", "Exception object: " + e);
        }
    }

    /**
     * Darkens the background while a touch is down, using #4D000000, which is black at alpha 0x4D
     * (about 30%), and clears the filter when the touch lifts. Returning false leaves the touch
     * unconsumed, so the click listeners still fire.
     */
    public static void buttonEffect(View button){
        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(Color.parseColor("#4D000000"), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
    }

}
