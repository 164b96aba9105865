/*
 * Holds one entry of the contacts list shown by ContactsListAdapter: a string id, a display name,
 * a string the adapter shows as the details text and parses for a phone number, and a photo
 * bitmap.
 */
package com.lanvalor.fullscreencallerid;

import android.graphics.Bitmap;

public class ContactDetail {
	String Contact_id;
	String Contact_name;
	String Contact_list;

	/**
	 * May be null, in which case the adapter shows its default image.
	 */
	Bitmap Contact_photo;

	public ContactDetail(String id, String name, String list,
						 Bitmap photo) {
		super();

		this.Contact_id = id;
		this.Contact_name = name;
		this.Contact_list = list;

		this.Contact_photo=photo;

	}

	public String getContact_id() {
		return this.Contact_id;
	}

	public void setContact_id(String id) {
		this.Contact_id = id;
	}

	public String getContact_name() {
		return this.Contact_name;
	}

	public void setContact_name(String name) {
		this.Contact_name = name;
	}

	public String getContact_list() {
		return this.Contact_list;
	}

	public void setContact_list(String list) {
		this.Contact_list = list;
	}

	public Bitmap getContact_photo() {
		return this.Contact_photo;
	}

	public void setContact_photo(Bitmap photo) {
		this.Contact_photo = photo;
	}


}
