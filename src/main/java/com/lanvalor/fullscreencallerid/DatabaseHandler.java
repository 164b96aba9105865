package com.lanvalor.fullscreencallerid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The photos chosen for single contacts, one row a number. The number is the last 10 digits, as
 * ContactsListAdapter and IncomingcallActivity build it.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "contactsManager";
	private static final String TABLE_CONTACTS = "contacts";

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_PH_NO = "phone_number";
	private static final String KEY_PHOTO = "photo_path";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_CONTACTS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
				+ KEY_PH_NO + " TEXT UNIQUE," + KEY_PHOTO + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only one.
	}

	// A number that already has a photo gets the new one.
	public void addContact(ContactData contact) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, contact.getName());
		values.put(KEY_PH_NO, contact.getPhoneNumber());
		values.put(KEY_PHOTO, contact.getPhotoPath());
		getWritableDatabase().insertWithOnConflict(TABLE_CONTACTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// Returns null when no photo is stored for the number.
	public ContactData getContact(String number) {
		Cursor cursor = getReadableDatabase().query(TABLE_CONTACTS, new String[]{KEY_ID, KEY_NAME, KEY_PH_NO, KEY_PHOTO},
				KEY_PH_NO + "=?", new String[]{number}, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			return new ContactData(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
		} finally {
			cursor.close();
		}
	}

	public void deleteContact(String number) {
		getWritableDatabase().delete(TABLE_CONTACTS, KEY_PH_NO + "=?", new String[]{number});
	}
}
