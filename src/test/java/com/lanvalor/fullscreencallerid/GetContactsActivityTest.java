/*
 * Opens GetContactsActivity under Robolectric over three fake contacts. It follows one contact's
 * photo from the list through picking, cropping and storing, then removes it by clicking the box
 * again. It also checks the camera route across a recreation and the adapter's name filter on its
 * own.
 */
package com.lanvalor.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GetContactsActivityTest {

	@Before
	public void setUp() {
		// Numbers keep their spaces here; the first contact's stored row is keyed on its last 10
		// digits, 9876543210.
		FakeContacts.install(new String[]{"1", "Asha", "+91 98765 43210"}, new String[]{"2", "Bala", "044 2345 6789"},
				new String[]{"3", "Chitra", "5551234"});
	}

	private static GetContactsActivity open() {
		GetContactsActivity activity = Robolectric.buildActivity(GetContactsActivity.class).setup().get();
		// Runs the work posted to the main looper so the list has laid out its rows before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static View row(GetContactsActivity activity, int position) {
		return ((ListView) activity.findViewById(R.id.contacts_list)).getChildAt(position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void contactGetsItsOwnPhotoAndLosesIt() throws Exception {
		GetContactsActivity activity = open();
		assertEquals(3, ((ListView) activity.findViewById(R.id.contacts_list)).getChildCount());
		View asha = row(activity, 0);
		assertEquals("Asha", text(asha, R.id.tv_name));
		assertEquals("+91 98765 43210", text(asha, R.id.tv_details));
		BitmapDrawable photo = (BitmapDrawable) ((ImageView) asha.findViewById(R.id.iv_photo)).getDrawable();
		// A contact without a photo shows the user_img mipmap.
		assertEquals(R.mipmap.user_img, shadowOf(photo.getBitmap()).getCreatedFromResId());

		((EditText) activity.findViewById(R.id.contacts_search)).setText("CH");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ListView) activity.findViewById(R.id.contacts_list)).getChildCount());
		assertEquals("Chitra", text(row(activity, 0), R.id.tv_name));
		((EditText) activity.findViewById(R.id.contacts_search)).setText("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((ListView) activity.findViewById(R.id.contacts_list)).getChildCount());

		// Clicking the first row's box chooses that contact before a picture is picked and
		// cropped, and its row is then found by the last 10 digits.
		row(activity, 0).findViewById(R.id.checklist).performClick();
		Pictures.pickAndCrop(activity, true);
		ContactData stored = new DatabaseHandler(activity).getContact("9876543210");
		assertEquals("Asha", stored.getName());
		assertTrue(stored.getPhotoPath().endsWith(".jpg"));
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(SetPhotoActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// A new activity reads the stored rows, so only the first box starts checked; clicking it
		// again deletes the row and shows the removal toast.
		GetContactsActivity again = open();
		CheckBox box = row(again, 0).findViewById(R.id.checklist);
		assertTrue(box.isChecked());
		assertFalse(((CheckBox) row(again, 1).findViewById(R.id.checklist)).isChecked());
		box.performClick();
		assertNull(new DatabaseHandler(again).getContact("9876543210"));
		assertEquals("Photo successfully remove from Contact...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraPictureGoesToTheCrop() {
		ActivityController<GetContactsActivity> controller = Robolectric.buildActivity(GetContactsActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		row(controller.get(), 0).findViewById(R.id.checklist).performClick();
		// The camera file and the chosen contact must survive the recreation through the saved
		// state for the picture to reach the crop.
		Pictures.shootAfterRecreate(controller);
	}

	@Test
	public void filterMatchesPartOfTheNameInAnyCase() {
		ArrayList<ContactDetail> shown = new ArrayList<ContactDetail>();
		shown.add(new ContactDetail("1", "Asha", "1", null));
		shown.add(new ContactDetail("2", "Sasha", "2", null));
		shown.add(new ContactDetail("3", "Bala", "3", null));
		ContactsListAdapter adapter = new ContactsListAdapter(open(), shown);

		// "SHA" matches "Asha" and "Sasha" as substrings in any case, keeping the list order, so
		// the second match is at index 1.
		adapter.filter("SHA");
		assertEquals(2, adapter.getCount());
		assertEquals("Sasha", adapter.getItem(1).getContact_name());
		adapter.filter("zz");
		assertEquals(0, adapter.getCount());
		adapter.filter("");
		assertEquals(3, adapter.getCount());
		adapter.filter("b");
		// A null filter changes nothing, so the "b" filter still shows one contact.
		adapter.filter(null);
		assertEquals(1, adapter.getCount());
	}
}
