/*
 * Plain data holder for one contact record: a numeric id, a name, a phone number and a photo path,
 * each read and written through a matching getter and setter.
 */
package com.lanvalor.fullscreencallerid;

public class ContactData {

	int _id;
	String _name;
	String _phone_number;
	String _photoPath;

	public ContactData(int id, String name, String phone_number ,String photoPath ){
		this._id = id;
		this._name = name;
		this._phone_number = phone_number;
		this._photoPath=photoPath;
	}
	/**
	 * Leaves _id at Java's default of 0; setID can assign it later.
	 */
	public ContactData(String name, String phone_number ,String photoPath ){
		this._name = name;
		this._phone_number = phone_number;
		this._photoPath=photoPath;
	}


	public int getID() {
		return this._id;
	}

	public void setID(int id) {
		this._id = id;
	}

	public String getName() {
		return this._name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public String getPhoneNumber() {
		return this._phone_number;
	}

	public void setPhoneNumber(String phone_number) {
		this._phone_number = phone_number;
	}

	public String getPhotoPath() {
		return this._photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this._photoPath = photoPath;
	}
	
}
