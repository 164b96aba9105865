/*
 * Stands in for the contacts provider under ContactsContract.AUTHORITY in Robolectric tests,
 * answering from a list of {id, name, number} rows. A URI with a photo segment gets an empty
 * cursor. A phone_lookup URI gets only the rows whose number, without spaces, equals its second
 * path segment, and any other URI gets every row. Each requested column is filled from the row by
 * its name, and the write methods change nothing.
 */
package com.lanvalor.fullscreencallerid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts provider for the tests: its phone rows, the lookup by number, and no photos.
 */
public class FakeContacts extends ContentProvider {

	/**
	 * Filled by install; query adds the rows to the cursor in this insertion order.
	 */
	private final List<String[]> rows = new ArrayList<String[]>();

	/** Installs the provider with the given contacts, each as {id, name, number}. */
	static void install(String[]... contacts) {
		// Registers a new provider instance for the contacts authority, then gives it the test's
		// rows.
		FakeContacts provider = Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
		for (String[] contact : contacts) {
			provider.rows.add(contact);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// A null projection gets a single display-name column, so the cursor still has a column to
		// fill.
		if (projection == null) {
			projection = new String[]{Phone.DISPLAY_NAME};
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		List<String> path = uri.getPathSegments();
		// Photo queries get no rows, so no contact has a picture of its own.
		if (path.contains("photo")) {
			return cursor;
		}
		// A stored "+91 98765 43210" matches a lookup for "+919876543210" because only spaces are
		// removed before the compare.
		boolean lookup = path.get(0).equals("phone_lookup");
		for (String[] row : rows) {
			if (lookup && !row[2].replace(" ", "").equals(path.get(1))) {
				continue;
			}
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				String column = projection[i];
				// NUMBER and DISPLAY_NAME get the number and name; every other column gets the id.
				values[i] = column.equals(Phone.NUMBER) ? row[2]
						: column.equals(Phone.DISPLAY_NAME) ? row[1] : row[0];
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
