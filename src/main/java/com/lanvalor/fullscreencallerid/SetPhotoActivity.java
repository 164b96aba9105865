/*
 * Lets the user pick a caller photo from the camera or the gallery, crops it, and saves the
 * cropped file's path. The path becomes the default photo, or a new contact row when
 * LittlePrincessHelper.openfromcontact is set. Data moves by request code: the camera (2) writes
 * into a fresh timestamp-named file held in cropped_file_temp, and gallery picks (1) are copied
 * into one. That file goes to CropImage under codes 4 or 5, and the path it returns reaches
 * Save_img_path. The number-selection button shows an interstitial ad when one is loaded and opens
 * GetContactsActivity after it closes, or at once if no ad is ready.
 */
package com.lanvalor.fullscreencallerid;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalor.crop.CropImage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SetPhotoActivity extends AppCompatActivity {

	LinearLayout rel_set_photo, rel_select_no;
	TextView set_lbl_selectno, set_lbl_defaultphoto;
	/**
	 * Public and static, so every instance shares it. Each capture or gallery pick replaces it
	 * with the current time in milliseconds plus .jpg; for example, a time of 1234 gives 1234.jpg.
	 */
	public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
	SharedPreferences share;
	DatabaseHandler db = new DatabaseHandler(this);
	Dialog setimage_dialog;

	BufferedInputStream buf;
	InputStream input = null;
	String header;
	/**
	 * file Uri of the camera target, pointing at the same file as cropped_file_temp.
	 */
	Uri outputFileUri;
	RelativeLayout rel_camera, rel_gallery;
	String save_location;
	/**
	 * Working file shared by both flows: the camera writes into it, gallery bytes are copied into
	 * it, and the cropper gets its path.
	 */
	private File cropped_file_temp;
	LinearLayout RateUs, Shareapp;
	int Activity;
	SharedPreferences.Editor editor;
	private InterstitialAd mInterstitialAd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoactivity);

		// The camera or the cropper may outlast this activity; the photo's file comes back with
		// the saved state.
		if (savedInstanceState != null) {
			outputFileUri = savedInstanceState.getParcelable("outputFileUri");
			cropped_file_temp = (File) savedInstanceState.getSerializable("cropped_file_temp");
		}


		Typeface typeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), Helper.FontStylsh);
		
		set_lbl_selectno = findViewById(R.id.set_lbl_selectno);
		set_lbl_defaultphoto = findViewById(R.id.set_lbl_defaultphoto);
		
		set_lbl_selectno.setTypeface(typeface);
		set_lbl_defaultphoto.setTypeface(typeface);
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Stores the display's pixel width and height in the private "dim" preferences; commit
		// writes them synchronously before onCreate goes on.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		SharedPreferences s = getSharedPreferences("dim", MODE_PRIVATE);
		SharedPreferences.Editor ed = s.edit();
		ed.putInt("width", metrics.widthPixels);
		ed.putInt("height", metrics.heightPixels);
		ed.commit();

		rel_set_photo = findViewById(R.id.set_defaultphoto_layout);
		rel_select_no = findViewById(R.id.set_selectno_layout);


		rel_set_photo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Clearing the flag makes Save_img_path store the cropped photo as the default
				// photo instead of adding a contact.
				LittlePrincessHelper.openfromcontact = false;
				ChooseImageDialog();


			}
		});

		rel_select_no.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					GetContactsScreen();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});
		RateUs = findViewById(R.id.RateUs);
		RateUs.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				// Helper.package_name is parsed as a URI and opened with ACTION_VIEW; if no app
				// handles it, a toast is shown instead of a crash.
				Uri uri = Uri.parse(Helper.package_name);
				Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {


					startActivity(goMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
				}

			}
		});
		Shareapp = findViewById(R.id.Shareapp);
		Shareapp.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The shared text is Helper.share_string followed directly by Helper.package_name,
				// with no separator.
				String shareBody = Helper.share_string+Helper.package_name;
				Intent sharingIntent = new Intent();
				sharingIntent.setAction(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(sharingIntent);

			}

		});

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
		// Closing the ad is what moves on to the contacts screen, so PassIntent runs after the ad
		// and not alongside it.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				PassIntent();
			}

		});
		LoadInterstitial();

	}



	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("outputFileUri", outputFileUri);
		outState.putSerializable("cropped_file_temp", cropped_file_temp);
	}

	private void LoadInterstitial() {
		// Requests an ad only when none is loading or loaded, so repeated calls don't start
		// duplicate requests.
		if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			mInterstitialAd.loadAd(adRequest);
		}
	}

	private void showInterstitial() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}else {
			// With no ad ready, the contacts screen opens at once, so the button never waits on
			// the ad.
			PassIntent();
		}

	}
	private void PassIntent() {
		startActivity(new Intent(this, GetContactsActivity.class));
	}

	// Click for getting contact screen
	protected void GetContactsScreen() {

		try {
			showInterstitial();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	

	/**
	 * Reads the file-path column for a content Uri. If that column is missing, the
	 * IllegalArgumentException is printed and the header field is returned instead.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return header;
	}

	public void ChooseImageDialog() {

		try {



			// Each of the dialog's two buttons starts its flow first and then dismisses the
			// dialog.
			setimage_dialog = new Dialog(SetPhotoActivity.this, R.style.TransparentBackground);
			setimage_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setimage_dialog.setContentView(R.layout.dialog_selectimage);
			rel_camera = setimage_dialog.findViewById(R.id.imgdialog_btn_camera);
			rel_gallery = setimage_dialog.findViewById(R.id.imgdialog_btn_gallery);


			rel_camera.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					takePicture();
					setimage_dialog.dismiss();
				}
			});
			rel_gallery.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					openGallery();
					setimage_dialog.dismiss();

				}
			});
			setimage_dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void takePicture() {

		try {
			// Builds a new timestamp-named target in the app folder on external storage. It
			// deletes any file of that name and creates the folder if needed, so the camera has a
			// place to write.
			save_location =  Environment.getExternalStorageDirectory().getAbsolutePath()
					+"/"+ LittlePrincessHelper.Folder_Name;
			TEMP_CROPPED_PHOTO_FILE_NAME =String.valueOf(System.currentTimeMillis()) + ".jpg";
			File killfile =new File (save_location+"/"+TEMP_CROPPED_PHOTO_FILE_NAME);
			if(killfile.exists()) killfile.delete();
			File dir = new File(save_location);
			if(!dir.exists()) dir.mkdirs();
			File file = new File(save_location+"/"+TEMP_CROPPED_PHOTO_FILE_NAME);
			Intent takePictureIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
			cropped_file_temp = file;
			// The camera writes its photo straight to this Uri given as EXTRA_OUTPUT, and the
			// result under code 2 then reads it back.
			outputFileUri = Uri.fromFile(file);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,outputFileUri);
			startActivityForResult(takePictureIntent, 2);

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	private void openGallery() {
		try {
			// ACTION_PICK limited to image types; the chosen item's content Uri comes back with
			// request code 1.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, 1);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or failed result skips every case and also the call to super.
		if (resultCode == RESULT_OK) {




			switch (requestCode) {



				case 1:

					try {
						// The picked image arrives only as a content Uri, so its bytes are copied
						// into a new working file, and the cropper gets that file's path.
						getGalleryFileTemp();
						// If the Uri or the working file can't be opened, the exception is printed
						// and the cropper is not started.
						InputStream inputStream = getContentResolver()
								.openInputStream(data.getData());
						FileOutputStream fileOutputStream = new FileOutputStream(cropped_file_temp);
						copyStream(inputStream, fileOutputStream);
						fileOutputStream.close();
						inputStream.close();
						startGalleryCropImage();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;


				case 2:

					try {
						// This is the same file as cropped_file_temp, which the cropper opens
						// next; this stream only checks it and is closed at once.
						input = new FileInputStream(new File(outputFileUri.getPath()));
						input.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}

					buf = new BufferedInputStream(input);
					startCameraCropImage();
					break;




				// Code 4 is the cropper's return for a camera photo and code 5 for a gallery
				// photo. Both carry the cropped file's path as the image-path extra.
				case 4:



					if (resultCode == RESULT_OK) {


						try {
							String imagepath = data.getStringExtra("image-path");
							if(imagepath!=null){
								Save_img_path(imagepath);
							}else{
								// A missing path returns early, which also skips the call to
								// super.
								return;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}



					break;

				case 5:

					if (resultCode == RESULT_OK) {

						try {
							String imagepath = data.getStringExtra("image-path");
							if(imagepath!=null){
								Save_img_path(imagepath);
							}else{
								return;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					break;


			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void getGalleryFileTemp() {
		try {

			save_location = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/" + LittlePrincessHelper.Folder_Name;
			TEMP_CROPPED_PHOTO_FILE_NAME = String
					.valueOf(System.currentTimeMillis()) + ".jpg";
			File killfile = new File(save_location + "/"
					+ TEMP_CROPPED_PHOTO_FILE_NAME);
			if (killfile.exists())
				killfile.delete();
			File dir = new File(save_location);
			if (!dir.exists())
				dir.mkdirs();

			cropped_file_temp = new File(save_location,
					TEMP_CROPPED_PHOTO_FILE_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, and any
	 * read or write error is printed and ends the copy early.
	 */
	private void copyStream(InputStream input, FileOutputStream output) {
		try {
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = input.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Passes the working file's path with scale on and both aspect extras set to 0; the result
	 * returns under code 5.
	 */
	private void startGalleryCropImage() {
		try {
			Intent intent = new Intent(this, CropImage.class);
			intent.putExtra("image-path",
					this.cropped_file_temp.getPath());
			intent.putExtra("scale", true);
			intent.putExtra("aspectX", 0);
			intent.putExtra("aspectY", 0);
			startActivityForResult(intent, 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same extras as the gallery crop, but the result returns under code 4.
	 */
	private void startCameraCropImage() {
		try {
			Intent intent = new Intent(this, CropImage.class);
			intent.putExtra("image-path",
					this.cropped_file_temp.getPath());
			intent.putExtra("scale", true);
			intent.putExtra("aspectX", 0);
			intent.putExtra("aspectY", 0);
			startActivityForResult(intent, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Save_img_path(String photo_path)
	{
		try{



				// The toast is shown before either save branch runs.
				Toast.makeText(getApplicationContext(), "Successfully inserted",Toast.LENGTH_SHORT).show();

				// The new contact row takes the name and number held in LittlePrincessHelper. This
				// screen is then restarted with FLAG_ACTIVITY_CLEAR_TOP, which clears activities
				// above an existing SetPhotoActivity in the task.
				if(LittlePrincessHelper.openfromcontact)
				{
					db.addContact(new ContactData(LittlePrincessHelper.contact_name,LittlePrincessHelper.contact_no, photo_path));

					Intent homeintent = new Intent(getApplicationContext(),
							SetPhotoActivity.class);
					homeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(homeintent);
					finish();

				}else
				{
					// The path is stored in preferences under IMAGE_PATH and is also kept in the
					// static LittlePrincessHelper.photo_path.
					Preferences_Value.setSelectedPhotoPath(Preferences_Value.IMAGE_PATH,
							photo_path, this);
					LittlePrincessHelper.photo_path=photo_path;


				}



		}catch (Exception e) {
			e.printStackTrace();
		}
	}



	protected void BackScreen() {
		finish();
		// Called after finish so the closing uses the slide-in-left and slide-out-right
		// animations.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		// Back returns to StartActivity with FLAG_ACTIVITY_CLEAR_TOP, whichever screen launched
		// this one.
		Intent homeintent = new Intent(getApplicationContext(),
				StartActivity.class);
		homeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeintent);
		finish();

	}


}
