/*
 * Backs a contacts list view where each row shows a ContactDetail's name, details text and photo,
 * plus a checkbox reflecting whether DatabaseHandler holds an entry for the row's normalized
 * number. Ticking the box publishes the name and number through static LittlePrincessHelper fields
 * and opens a camera-or-gallery dialog whose results go to the hosting Activity through
 * startActivityForResult. Unticking deletes the database entry. filter rebuilds the displayed list
 * from a snapshot taken at construction.
 */
package com.lanvalor.fullscreencallerid;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsListAdapter extends  BaseAdapter {

	Typeface type;
    private Context context;

	/**
	 * The list actually displayed; it is the caller's own list object, which filter clears and
	 * refills in place.
	 */
	List<ContactDetail> ContactDetail_list;
	ContentResolver cr;
	LayoutInflater mInflater;


	String save_location;


	Dialog setimage_dialog;
	RelativeLayout rawlayout,rel_camera,rel_gallery;


	private File cropped_file_temp;
	Uri outputFileUri;
	public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
	public static final String TAG = "Set_Image_Activity";


	DatabaseHandler db;
	ContactData contact;

	String save_image_path;

	/**
	 * Snapshot of every entry at construction; filter always starts from it, so entries hidden by
	 * one search reappear on the next.
	 */
	private ArrayList<ContactDetail> arraylist;

	public ContactsListAdapter(Context context,ArrayList<ContactDetail> ContactDetail_list) {



		try {
			this.context = context;
			this.ContactDetail_list = ContactDetail_list;
			cr = this.context.getContentResolver();
			mInflater = LayoutInflater.from(this.context);
			type = Typeface.createFromAsset(context.getAssets(),Helper.FontStylsh);

			contact = new ContactData(0,save_image_path,save_image_path,save_image_path);
			db=new DatabaseHandler(context);


			this.arraylist = new ArrayList<ContactDetail>();
			this.arraylist.addAll(ContactDetail_list);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		return ContactDetail_list.size();
	}

	@Override
	public ContactDetail getItem(int position) {
		return ContactDetail_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class AppViewHolder {
		private TextView tv_name, tv_details;
		private ImageView iv_photo;
		private CheckBox checklist;

		public void setTxtName(String name) {
			tv_name.setText(name);
		}

		public void setImgLogo(Bitmap photo) {
			iv_photo.setImageBitmap(photo);
		}

		public void setTxtContact(String Contact_list) {
			tv_details.setText(Contact_list);
		}


	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		try {
			final AppViewHolder viewHolder;
			// With no recycled row a new one is inflated and its views cached in an AppViewHolder
			// tag; recycled rows reuse that holder, so every view below is reset for the new
			// position.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.contacts_row, null);

				viewHolder = new AppViewHolder();

				viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
				viewHolder.tv_details = convertView.findViewById(R.id.tv_details);
				viewHolder.iv_photo = convertView.findViewById(R.id.iv_photo);
				viewHolder.checklist = convertView.findViewById(R.id.checklist);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AppViewHolder) convertView.getTag();
			}



			viewHolder.tv_name.setTypeface(type);
			viewHolder.tv_details.setTypeface(type);

			final String name = ContactDetail_list.get(position).getContact_name();
			viewHolder.setTxtName(name);

			final String Contact_list = ContactDetail_list.get(position).getContact_list();
			viewHolder.setTxtContact(Contact_list);



			Bitmap contact_photo=ContactDetail_list.get(position).getContact_photo();

			// Rows without a contact photo fall back to the bundled user_img resource.
			if (contact_photo==null) {

				contact_photo= BitmapFactory.decodeResource(context.getResources(), R.mipmap.user_img);
			}

			viewHolder.setImgLogo(contact_photo);


			// Strips spaces, then every character other than digits and '+', to form the lookup
			// key.
			String final_cont = Contact_list.replaceAll(" ", "");
			String contact_no = final_cont.replaceAll("[^0-9\\+]", "");

			// keep only the last 10 digits
			if(contact_no.length() > 10){
				// Example: "+91 98765 43210" becomes "+919876543210", length 13, so indexzero is 3
				// and the key is "9876543210"; a '+' survives only when ten or fewer characters
				// remain.
				int indexzero = contact_no.length() - 10;
				contact_no = contact_no.substring(indexzero);
			}
			final String final_contact = contact_no;
			// A non-null result means the database holds an entry for this number, which sets the
			// checkbox state.
			contact = db.getContact(final_contact);


			if(contact != null){
				viewHolder.checklist.setChecked(true);
			}
			else{
				viewHolder.checklist.setChecked(false);
			}


			viewHolder.checklist.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A CheckBox toggles before its click listener runs, so isChecked reports the
					// new state: ticked starts the image choice, unticked removes the entry.
					if (viewHolder.checklist.isChecked()) {

						Go_next(name, final_contact);

					}else{
						db.deleteContact(final_contact);
						Toast.makeText(context, "Photo successfully remove from Contact...", Toast.LENGTH_SHORT).show();
					}
				}
			});
			return convertView;
		} catch (Exception ex) {
			ex.printStackTrace();
			return parent;
		}
	}

	/**
	 * The camera or gallery result reaches the Activity, not this adapter, so the contact travels
	 * through static LittlePrincessHelper fields, flagged by openfromcontact.
	 */
	protected void Go_next(String Contact_name,String Contact_list) {

		LittlePrincessHelper.openfromcontact=true;

		LittlePrincessHelper.contact_name=Contact_name;
		LittlePrincessHelper.contact_no=Contact_list;

		ChooseImageDialog();


	}


	/**
	 * Returns null when the contact with this id has no photo in the Contacts provider, otherwise
	 * the decoded stream.
	 */
	public static Bitmap loadContactPhoto(ContentResolver cr, long  id) {

		InputStream input = ContactsContract.Contacts
				.openContactPhotoInputStream(cr,
						ContentUris.withAppendedId(
								ContactsContract.Contacts.CONTENT_URI, id));

		if (input == null) {

			return null;

		}

		return BitmapFactory.decodeStream(input);

	}



	// Filters the list by contact name
	public void filter(String charText) {
		try{

			// Matching is a case-insensitive substring test on the name in the default locale; for
			// example "an" keeps both "Anna" and "Dan", and an empty query restores every entry.
			charText = charText.toLowerCase(Locale.getDefault());
			ContactDetail_list.clear();
			if (charText.length() == 0) {
				ContactDetail_list.addAll(arraylist);
			}
			else
			{
				for ( ContactDetail wp : arraylist)
				{
					if (wp.getContact_name().toLowerCase(Locale.getDefault()).contains(charText))
					{
						ContactDetail_list.add(wp);
					}
				}
			}
			notifyDataSetChanged();
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}





	public void ChooseImageDialog(){

		try {

			setimage_dialog = new Dialog(context, R.style.TransparentBackground);
			setimage_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setimage_dialog.setContentView(R.layout.dialog_selectimage);


			rel_camera = setimage_dialog
					.findViewById(R.id.imgdialog_btn_camera);
			rel_gallery = setimage_dialog
					.findViewById(R.id.imgdialog_btn_gallery);


			rel_camera.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					takePicture();
					setimage_dialog.dismiss();
				}
			});

			rel_gallery.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					openGallery();
					setimage_dialog.dismiss();
				}
			});

			setimage_dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	static File imageFile;

	private void takePicture() {
		try{
			// Photos go in LittlePrincessHelper.Folder_Name under the external storage root,
			// created if absent.
			save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + LittlePrincessHelper.Folder_Name;

			// A currentTimeMillis-based name gives each capture its own file and overwrites the
			// shared static name.
			TEMP_CROPPED_PHOTO_FILE_NAME=String.valueOf(System.currentTimeMillis())+".jpg";

			File remove_file = new File(save_location + "/" +TEMP_CROPPED_PHOTO_FILE_NAME);
			if(remove_file.exists()) {
				remove_file.delete();
			}

			File fileDir=new File(save_location);
			if(!fileDir.exists()) {
				fileDir.mkdirs();
			}


			// The camera writes the full image to this file through EXTRA_OUTPUT, and the result
			// reaches the hosting Activity with request code 2, so context must be an Activity.
			File photoFile = new File(save_location + "/" +TEMP_CROPPED_PHOTO_FILE_NAME);
			Intent captureIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			cropped_file_temp = photoFile;
			outputFileUri=Uri.fromFile(cropped_file_temp);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,outputFileUri);
			((Activity) context).startActivityForResult(captureIntent,
					2);
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	private void openGallery() {
		// The picked image's result reaches the hosting Activity with request code 1,
		// distinguishing it from the camera's 2.
		Intent gallery_intent = new Intent(Intent.ACTION_PICK);
		gallery_intent.setType("image/*");
		((Activity) context).startActivityForResult(gallery_intent,
				1);
	}

	Bitmap selected_bg_bitmap;
	Uri mImageCaptureUri = null;
}
