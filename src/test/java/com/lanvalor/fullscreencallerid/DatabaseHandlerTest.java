/*
 * Checks, on Robolectric's database, that an unknown number has no row and that a second
 * addContact for the same number replaces the photo path instead of adding a row.
 */
package com.lanvalor.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	@Test
	public void getContactFindsOnlyTheStoredNumber() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		assertNull(db.getContact("9876543210"));
		db.addContact(new ContactData("Asha", "9876543210", "/photos/a.jpg"));
		// Same number, new path: the UNIQUE number column with replace-on-conflict keeps one row,
		// and it holds b.jpg.
		db.addContact(new ContactData("Asha", "9876543210", "/photos/b.jpg"));
		ContactData stored = db.getContact("9876543210");
		assertEquals("Asha", stored.getName());
		assertEquals("9876543210", stored.getPhoneNumber());
		assertEquals("/photos/b.jpg", stored.getPhotoPath());
		assertNull(db.getContact("1234567890"));
	}
}
