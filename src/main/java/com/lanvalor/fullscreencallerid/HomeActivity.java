/*
 * Runs the app's main screen: two toggles that save the incoming and outgoing switches in
 * preferences, a button that opens SetPhotoActivity, and a theme button that opens
 * SetCallIconActivity after an interstitial ad. Turning incoming on needs a stored default photo
 * path. Without one, a dialog offers camera or gallery, the image is written to a time-named file
 * on external storage and passed to CropImage. The cropped path that comes back is saved as the
 * default photo or as a contact's photo, depending on LittlePrincessHelper.openfromcontact. The
 * pending file is kept in cropped_file_temp and outputFileUri between these results and across
 * recreation.
 */
package com.lanvalor.fullscreencallerid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalor.crop.CropImage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends AppCompatActivity {

    private AdView mBannerAd;
    private InterstitialAd mInterstitialAd;

    /**
     * Camera-or-gallery chooser built in ChooseImageDialog; each button dismisses it after
     * starting its own activity.
     */
    Dialog setimage_dialog;

    ImageView img_service_onoff, img_theme, home_img_setphoto, img_outgoing;

    TextView txt_service_onoff, txt_set_photo, txt_set_theme, txt_outgoing;
    SharedPreferences share;
    boolean is_service_on_off;

    /**
     * File being captured or copied into, then given to CropImage; takePicture and
     * getGalleryFileTemp set it, and onSaveInstanceState keeps it.
     */
    private File cropped_file_temp;
    /**
     * Camera output URI set by takePicture and read back when request code 2 returns;
     * onSaveInstanceState keeps it.
     */
    Uri outputFileUri;
    String save_location;
    /**
     * Public and static, but takePicture and getGalleryFileTemp overwrite it with a millisecond
     * time plus ".jpg", so after the first pick it no longer holds this initial name.
     */
    public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
    RelativeLayout rel_camera, rel_gallery;
    String path;
    /**
     * Created at field initialisation with this activity as its context; Save_img_path uses it to
     * store contact photos.
     */
    DatabaseHandler db = new DatabaseHandler(this);
    /**
     * Copy of the OUTGOING_SERVICE_ON preference, read in onCreate and again before each toggle.
     */
    protected boolean detectEnabled;
    public static boolean enabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeactivity);

        // The camera or the cropper may outlast this activity; the photo's file comes back with
        // the saved state.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            cropped_file_temp = (File) savedInstanceState.getSerializable("cropped_file_temp");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermissions();
        }
        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Saves the screen size in pixels under "width" and "height" in the private "dim"
        // preferences file, overwriting it on every launch; commit writes synchronously.
        SharedPreferences sharedPref = getSharedPreferences("dim", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("width", dm.widthPixels);
        editor.putInt("height", dm.heightPixels);
        editor.commit();
        // Both switches are read from preferences, so the icons and labels below match what was
        // stored before any tap.
        detectEnabled = Preferences_Value.getServiceOnOff(Preferences_Value.OUTGOING_SERVICE_ON, this);
        is_service_on_off = Preferences_Value.getServiceOnOff(Preferences_Value.CALL_SERVICE_ON, this);
        path = Preferences_Value.getSelectedPhotoPath(Preferences_Value.IMAGE_PATH, this);

        img_outgoing = findViewById(R.id.outgoing_img);
        img_service_onoff = findViewById(R.id.home_img_service);
        img_theme = findViewById(R.id.home_img_settheme);
        home_img_setphoto = findViewById(R.id.home_img_setphoto);

        txt_service_onoff = findViewById(R.id.home_lbl_service);
        txt_set_photo = findViewById(R.id.home_lbl_setphoto);
        txt_set_theme = findViewById(R.id.home_lbl_settheme);
        txt_outgoing= findViewById(R.id.outgoing_lbl);

        Typeface tyfont = Typeface.createFromAsset(getApplicationContext().getAssets(), Helper.FontStylsh);
        txt_service_onoff.setTypeface(tyfont);
        txt_set_photo.setTypeface(tyfont);
        txt_set_theme.setTypeface(tyfont);
        txt_outgoing.setTypeface(tyfont);
        try {
            // Each toggle shows the same on/off icon pair, and its label says which direction it
            // controls.
            if (is_service_on_off) {
                img_service_onoff.setImageResource(R.mipmap.icon_service_on);
                txt_service_onoff.setText("Incoming ON");
            } else {
                img_service_onoff.setImageResource(R.mipmap.icon_service_off);
                txt_service_onoff.setText("Incoming OFF");
            }
            if (detectEnabled) {
                img_outgoing.setImageResource(R.mipmap.icon_service_on);
                txt_outgoing.setText("Outgoing ON");
            } else {
                img_outgoing.setImageResource(R.mipmap.icon_service_off);
                txt_outgoing.setText("Outgoing OFF");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            img_service_onoff.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Service_On_Off();
                }
            });

            home_img_setphoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SetPhotoScreen();

                }
            });

            img_theme.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ThemeScreen();

                }
            });
            img_outgoing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDetectEnabled();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBannerAd = findViewById(R.id.banner_AdView);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(bannerRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        // Closing the ad leads to the same screen a missing ad leads to, so the theme button opens
        // SetCallIconActivity either way.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                PassIntent();
            }
        });
        // Loads the interstitial once per onCreate so it can be ready before the theme button is
        // tapped.
        LoadInterstitial();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both are null until a capture or gallery pick has begun; Bundle accepts null values.
        outState.putParcelable("outputFileUri", outputFileUri);
        outState.putSerializable("cropped_file_temp", cropped_file_temp);
    }

    private void LoadInterstitial() {
        // Skips a new request while one is pending or an ad is already waiting, so repeated calls
        // don't stack loads.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest request = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(request);
        }
    }

    private void showInterstitial() {
        // If no ad is ready, navigation is not delayed; PassIntent runs at once instead.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            PassIntent();
        }
    }

    private void PassIntent() {
        Intent intent = new Intent(HomeActivity.this, SetCallIconActivity.class);
        startActivity(intent);
    }

    /**
     * Returns false when there is no active network (null info) and true while one is connected or
     * still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void setDetectEnabled() {
        // Rereads the stored flag, not the field, so the toggle flips whatever the preference
        // currently holds.
        detectEnabled = Preferences_Value.getServiceOnOff(Preferences_Value.OUTGOING_SERVICE_ON, this);
        try {
            if (detectEnabled) {

                detectEnabled = false;
                // The preference is written before the service is stopped, so anything that reads
                // OUTGOING_SERVICE_ON sees it off.
                Preferences_Value.setServiceOnOff(Preferences_Value.OUTGOING_SERVICE_ON, detectEnabled, this);
                txt_outgoing.setText("Outgoing OFF");
                img_outgoing.setImageResource(R.mipmap.icon_service_off);
                Intent os = new Intent(this, OutgoingCallService.class);
                stopService(os);
            } else {

                detectEnabled = true;
                // The preference is written as on before the start request for OutgoingCallService
                // is sent.
                Preferences_Value.setServiceOnOff(Preferences_Value.OUTGOING_SERVICE_ON, detectEnabled, this);
                txt_outgoing.setText("Outgoing ON");
                img_outgoing.setImageResource(R.mipmap.icon_service_on);
                Intent os = new Intent(this, OutgoingCallService.class);
                startService(os);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void ThemeScreen() {
        showInterstitial();
    }

    protected void SetPhotoScreen() {
        startActivity(new Intent(HomeActivity.this, SetPhotoActivity.class));
    }

    /**
     * Toggles the incoming switch. Off always succeeds. On succeeds only with a stored default
     * photo path; otherwise it starts the photo flow, and Save_img_path turns the switch on when a
     * cropped photo comes back.
     */
    protected void Service_On_Off() {

        try {
            is_service_on_off = Preferences_Value.getServiceOnOff(Preferences_Value.CALL_SERVICE_ON, this);
            if (is_service_on_off) {

                is_service_on_off = false;
                Preferences_Value.setServiceOnOff(Preferences_Value.CALL_SERVICE_ON, is_service_on_off, this);
                img_service_onoff.setImageResource(R.mipmap.icon_service_off);
                txt_service_onoff.setText("Incoming OFF");

            } else {
                // An empty stored path means no default photo has been chosen yet.
                String path = Preferences_Value.getSelectedPhotoPath(Preferences_Value.IMAGE_PATH, this);
                if (path.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Select Default Photo...", Toast.LENGTH_SHORT).show();
                    // Clearing this flag makes Save_img_path store the result as the default photo
                    // instead of adding a contact row.
                    LittlePrincessHelper.openfromcontact = false;
                    ChooseImageDialog();
                } else {
                    is_service_on_off = true;
                    Preferences_Value.setServiceOnOff(Preferences_Value.CALL_SERVICE_ON, is_service_on_off, this);
                    img_service_onoff.setImageResource(R.mipmap.icon_service_on);
                    txt_service_onoff.setText("Incoming ON");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //PHOTO CAMERA START
    public void ChooseImageDialog() {
        try {
            setimage_dialog = new Dialog(HomeActivity.this, R.style.TransparentBackground);
            setimage_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setimage_dialog.setContentView(R.layout.dialog_selectimage);

            rel_camera = setimage_dialog.findViewById(R.id.imgdialog_btn_camera);
            rel_gallery = setimage_dialog.findViewById(R.id.imgdialog_btn_gallery);

            rel_camera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    takePicture();
                    setimage_dialog.dismiss();
                }
            });

            rel_gallery.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openGallery();
                    setimage_dialog.dismiss();
                }
            });
            setimage_dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the app folder on external storage if needed, names a new file after the current
     * time in milliseconds so each capture gets its own file, and asks the camera to write there
     * under request code 2.
     */
    private void takePicture() {
        try {
            save_location = Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/"
                    + LittlePrincessHelper.Folder_Name;
            TEMP_CROPPED_PHOTO_FILE_NAME = String
                    .valueOf(System.currentTimeMillis()) + ".jpg";
            File folder = new File(save_location);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(save_location + "/"
                    + TEMP_CROPPED_PHOTO_FILE_NAME);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Both fields point to the same file so the crop step can open what the camera wrote.
            cropped_file_temp = file;
            outputFileUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user pick any image from a gallery; the chosen content URI comes back under request
     * code 1.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Used only by the camera branch of onActivityResult.
     */
    BufferedInputStream buf;
    InputStream input = null;

    /**
     * Request codes form two chains: 1 (gallery) goes to a crop under 5, and 2 (camera) goes to a
     * crop under 4; 4 and 5 both save the returned path. Non-OK results, such as a cancelled
     * camera or crop, are ignored, and the user can start again from the toggle.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1:
                        try {
                            // The picked image may not be a plain file, so its bytes are copied
                            // through the content resolver into a new local file that CropImage
                            // can open by path.
                            getGalleryFileTemp();
                            InputStream in = getContentResolver()
                                    .openInputStream(data.getData());
                            FileOutputStream out = new FileOutputStream(
                                    cropped_file_temp);
                            // copyStream catches its own errors, so both streams are closed here
                            // even if the copy fails part way.
                            copyStream(in, out);
                            out.close();
                            in.close();
                            startGalleryCropImage();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            // Reads the file the camera wrote to outputFileUri, which takePicture
                            // set. cropped_file_temp points to that same file, so the crop below
                            // works on it directly. This stream only checks the file and is closed
                            // at once.
                            input = new FileInputStream(new File(
                                    outputFileUri.getPath()));
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        buf = new BufferedInputStream(input);
                        // The camera has already written to cropped_file_temp, so cropping starts
                        // on it without a copy.
                        startCameraCropImage();
                        break;
                    case 4: {
                        // Always true here, since only RESULT_OK reaches the switch.
                        if (resultCode == RESULT_OK) {
                            try {
                                // CropImage returns the saved result's path in the "image-path"
                                // extra.
                                String path = data.getStringExtra("image-path");
                                if (path != null) {
                                    Save_img_path(path);
                                    break;
                                }
                                // A missing path returns at once, which skips the super call
                                // below.
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();

                                break;
                            }

                        } else {
                            break;
                        }
                    }
                    // Gallery crop result, handled the same way as the camera crop in case 4.
                    case 5: {
                        if (resultCode == RESULT_OK) {
                            try {
                                String path = data.getStringExtra("image-path");
                                if (path != null) {
                                    Save_img_path(path);
                                    break;
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }

                        } else {
                            break;
                        }
                    }
                    default:
                        break;
                }
                // Runs only for OK results that were not stopped by the early returns above.
                super.onActivityResult(requestCode, resultCode, data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same folder and time-based naming as takePicture, but only sets cropped_file_temp; the
     * caller fills the file.
     */
    private void getGalleryFileTemp() {
        try {
            save_location = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/"
                    + LittlePrincessHelper.Folder_Name;
            TEMP_CROPPED_PHOTO_FILE_NAME = String
                    .valueOf(System.currentTimeMillis()) + ".jpg";
            File folder = new File(save_location);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            cropped_file_temp = new File(save_location, TEMP_CROPPED_PHOTO_FILE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1 at end of stream. Errors are
     * printed and the partial copy is kept; the caller owns and closes both streams.
     */
    private void copyStream(InputStream in, FileOutputStream out) {
        try {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives CropImage the local copy's path with scaling on and a 3 by 5 aspect pair; the result
     * returns under request code 5.
     */
    private void startGalleryCropImage() {
        try {
            Intent intent = new Intent(this, CropImage.class);
            intent.putExtra("image-path", cropped_file_temp.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 5);
            startActivityForResult(intent, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same extras as the gallery crop, but under request code 4 so the camera result stays
     * separate.
     */
    private void startCameraCropImage() {
        try {
            Intent intent = new Intent(this, CropImage.class);
            intent.putExtra("image-path", cropped_file_temp.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 5);
            startActivityForResult(intent, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a cropped photo path. With openfromcontact set, it adds a contact row built from the
     * helper's name and number and reopens SetPhotoActivity, leaving the switch unchanged.
     * Otherwise it saves the default photo and turns the incoming switch on.
     */
    private void Save_img_path(String photo_path) {
        try {

            if (LittlePrincessHelper.openfromcontact) {
                db.addContact(new ContactData(LittlePrincessHelper.contact_name, LittlePrincessHelper.contact_no, photo_path));
                SetPhotoScreen();
            } else {
                Preferences_Value.setSelectedPhotoPath(Preferences_Value.IMAGE_PATH, photo_path, this);
                Preferences_Value.setServiceOnOff(Preferences_Value.CALL_SERVICE_ON, true, this);
                LittlePrincessHelper.photo_path = photo_path;
            }
            // The icon and label are refreshed from the stored preference, so they match on both
            // branches.
            is_service_on_off = Preferences_Value.getServiceOnOff(Preferences_Value.CALL_SERVICE_ON, this);
            if (is_service_on_off) {
                img_service_onoff.setImageResource(R.mipmap.icon_service_on);
                txt_service_onoff.setText("Incoming ON");
            } else {
                img_service_onoff.setImageResource(R.mipmap.icon_service_off);
                txt_service_onoff.setText("Incoming OFF");
            }

            Toast.makeText(getApplicationContext(), "Photo successfully set...", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //PHOTO CAMERA END

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Finishes this screen with a slide-out animation instead of the default transition.
     */
    private void ExitScreen() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Builds the list of missing storage, phone, location and contacts permissions. If any are
     * missing and at least one has no rationale flag, it shows an OK/Cancel dialog first. Cancel
     * requests nothing; OK or the direct path requests all missing permissions under request code
     * 0.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestRuntimePermissions() {
        try {
            List<String> permissionsNeeded = new ArrayList<String>();
            final List<String> permissionsList = new ArrayList<String>();
            if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("Storage");
            if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
                permissionsNeeded.add("Telephone");
            if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
                permissionsNeeded.add("Location");
            if (!addPermission(permissionsList, Manifest.permission.READ_CONTACTS))
                permissionsNeeded.add("Contacts");
            // An empty list means all four are already granted, so nothing is asked.
            if (permissionsList.size() > 0) {
                if (permissionsNeeded.size() > 0) {
                    // Need Rationale
                    String message = "You need to grant access to " + permissionsNeeded.get(0);
                    for (int i = 1; i < permissionsNeeded.size(); i++)
                        message = message + ", " + permissionsNeeded.get(i);
                    showMessageOKCancel(message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 0);
                                }
                            }
                    );
                    return;
                }
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        0);
                return;
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        try {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;

            }

        } catch (Exception e) {
            e.printStackTrace();
            return detectEnabled;
        }
        return true;
    }

    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(HomeActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        try {
            switch (requestCode) {
                case 0: {
                    // Each of the four starts as granted and is then overwritten with the real
                    // result, so permissions left out of the request because they were already
                    // held do not count as denied.
                    Map<String, Integer> perms = new HashMap<String, Integer>();
                    // Initial
                    perms.put(Manifest.permission.READ_EXTERNAL_STORAGE,
                            PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.READ_PHONE_STATE,
                            PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.ACCESS_COARSE_LOCATION,
                            PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.READ_CONTACTS,
                            PackageManager.PERMISSION_GRANTED);
                    // permissions and grantResults are parallel arrays; index i of one matches
                    // index i of the other.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

                        break;
                    } else {

                        // Permission Denied
                        Toast.makeText(HomeActivity.this, "Some Permission is Denied", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
                default:
                    // Request codes other than 0 go to the superclass, for example those issued by
                    // fragments.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing StartActivity in this task and closes the
     * activities above it; finish then removes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
