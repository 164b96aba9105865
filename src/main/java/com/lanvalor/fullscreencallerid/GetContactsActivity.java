/*
 * Lists every phone number in the contacts provider with its name and photo. The search box
 * narrows the list through the adapter, and a picked or shot picture becomes the stored photo for
 * one contact's number. A gallery result (request 1) is copied to a file and a camera result
 * (request 2) is read from the adapter's outputFileUri. Either file goes to CropImage as requests
 * 5 or 4, and the crop's path is written through DatabaseHandler before the screen returns to
 * SetPhotoActivity. The contact being given a photo is held in LittlePrincessHelper's static
 * contact_name and contact_no.
 */
package com.lanvalor.fullscreencallerid;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvalor.crop.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The phone's contacts, each with a box that gives the contact its own photo. The adapter's
 * chooser starts the camera (2) or the gallery (1) on this activity; both go through CropImage
 * (4 and 5) before the photo is stored for the contact's number.
 */
public class GetContactsActivity extends AppCompatActivity {

	ContactsListAdapter adapter;
	/**
	 * Only written to by Save_img_path, after the crop returns.
	 */
	DatabaseHandler db = new DatabaseHandler(this);
	/**
	 * The file handed to CropImage: the gallery copy for request 1, the camera's own file for
	 * request 2.
	 */
	private File cropped_file_temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getcontacts);

		ContentResolver cr = getContentResolver();
		ArrayList<ContactDetail> contacts = new ArrayList<ContactDetail>();
		// Each row of Phone.CONTENT_URI is one number, so a contact with two numbers appears
		// twice; rows come sorted by display name.
		Cursor cursor = cr.query(Phone.CONTENT_URI, new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER},
				null, null, Phone.DISPLAY_NAME + " ASC");
		// A null cursor leaves the list empty instead of failing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Indexes follow the projection (0 id, 1 name, 2 number); the id is read again as
				// a long to look up the contact's photo.
				contacts.add(new ContactDetail(cursor.getString(0), cursor.getString(1), cursor.getString(2),
						ContactsListAdapter.loadContactPhoto(cr, cursor.getLong(0))));
			}
			cursor.close();
		}
		adapter = new ContactsListAdapter(this, contacts);
		// The camera or the cropper may outlast this activity: the photo's file and the contact
		// come back with the saved state.
		if (savedInstanceState != null) {
			// Restored after the adapter is built because the camera Uri lives on the adapter; the
			// keys match onSaveInstanceState.
			adapter.outputFileUri = savedInstanceState.getParcelable("outputFileUri");
			LittlePrincessHelper.contact_name = savedInstanceState.getString("contact_name");
			LittlePrincessHelper.contact_no = savedInstanceState.getString("contact_no");
		}
		((ListView) findViewById(R.id.contacts_list)).setAdapter(adapter);

		((EditText) findViewById(R.id.contacts_search)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change refilters with the whole current text, so deleting characters widens
				// the list again.
				adapter.filter(s.toString());
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without these, a result arriving in a recreated activity could not tell which file or
		// contact it belongs to.
		outState.putParcelable("outputFileUri", adapter.outputFileUri);
		outState.putString("contact_name", LittlePrincessHelper.contact_name);
		outState.putString("contact_no", LittlePrincessHelper.contact_no);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel at any step, including a cancelled crop, ends the flow with nothing stored.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			switch (requestCode) {
				case 1:
					// The picked picture is copied to a file, because the cropper takes a path.
					File dir = new File(Environment.getExternalStorageDirectory(), LittlePrincessHelper.Folder_Name);
					// Creates the app folder if it is missing; the copy below writes into it.
					dir.mkdirs();
					cropped_file_temp = new File(dir, System.currentTimeMillis() + ".jpg");
					InputStream in = getContentResolver().openInputStream(data.getData());
					FileOutputStream out = new FileOutputStream(cropped_file_temp);
					byte[] buffer = new byte[1024];
					int read;
					// Copies in 1 KB blocks until read returns -1 at the end of the stream.
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
					out.close();
					in.close();
					// Gallery and camera use different crop request codes, but both end in the
					// same save under case 4 or 5.
					startCropImage(5);
					break;
				case 2:
					// The camera wrote straight to the adapter's Uri, so only its path is needed
					// and no copy is made.
					cropped_file_temp = new File(adapter.outputFileUri.getPath());
					startCropImage(4);
					break;
				case 4:
				case 5:
					// CropImage puts the saved JPEG's path under image-path; a result without it
					// stores nothing.
					String imagepath = data.getStringExtra("image-path");
					if (imagepath != null) {
						Save_img_path(imagepath);
					}
					break;
			}
		} catch (IOException e) {
			// An IOException from opening or copying the gallery picture is logged, and no crop is
			// started.
			e.printStackTrace();
		}
	}

	private void startCropImage(int requestCode) {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true);
		// aspectX and aspectY of 0 make CropImage keep the whole picture.
		intent.putExtra("aspectX", 0);
		intent.putExtra("aspectY", 0);
		startActivityForResult(intent, requestCode);
	}

	// As SetPhotoActivity does for a contact: store the photo, then go back to that screen.
	private void Save_img_path(String photo_path) {
		Toast.makeText(getApplicationContext(), "Successfully inserted", Toast.LENGTH_SHORT).show();
		// Uses the contact held in LittlePrincessHelper's static fields, so they must still name
		// the contact chosen before the picker opened; addContact replaces any earlier photo for
		// that number.
		db.addContact(new ContactData(LittlePrincessHelper.contact_name, LittlePrincessHelper.contact_no, photo_path));
		Intent homeintent = new Intent(getApplicationContext(), SetPhotoActivity.class);
		// CLEAR_TOP returns to an existing SetPhotoActivity and drops the screens above it instead
		// of stacking another copy; finish also closes this screen.
		homeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeintent);
		finish();
	}
}
