/*
 * Covers the default-photo screen. A gallery picture that is cropped and saved becomes the stored
 * IMAGE_PATH, a cancelled crop stores nothing, and a camera shot survives the activity being
 * recreated and still reaches the crop. The pick and crop steps run through the Pictures helpers,
 * which also check the request codes. Select-number and back navigation are covered too.
 */
package com.lanvalor.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SetPhotoActivityTest {

	@Test
	public void galleryPictureCroppedBecomesTheDefaultPhoto() throws Exception {
		SetPhotoActivity activity = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
		activity.findViewById(R.id.set_defaultphoto_layout).performClick();
		// The helper taps Gallery in the chooser dialog the click opened, returns a 100x200
		// picture, then saves the crop and feeds its result back.
		Intent crop = Pictures.pickAndCrop(activity, true);

		// Both aspect extras are present and set to 0; the -1 default would show if either were
		// missing.
		assertEquals(0, crop.getIntExtra("aspectX", -1));
		assertEquals(0, crop.getIntExtra("aspectY", -1));
		String path = Preferences_Value.getSelectedPhotoPath("IMAGE_PATH", activity);
		assertTrue(new File(path).exists());
		// The stored photo is an existing file at a different path from the crop's input, so the
		// cropped result is written to a new file.
		assertNotEquals(crop.getStringExtra("image-path"), path);
		assertEquals("Successfully inserted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelledCropStoresNothing() throws Exception {
		SetPhotoActivity activity = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
		activity.findViewById(R.id.set_defaultphoto_layout).performClick();
		Pictures.pickAndCrop(activity, false);
		// A cancelled crop leaves IMAGE_PATH unset, which reads back as an empty string.
		assertEquals("", Preferences_Value.getSelectedPhotoPath("IMAGE_PATH", activity));
	}

	@Test
	public void cameraPictureGoesToTheCrop() {
		ActivityController<SetPhotoActivity> controller = Robolectric.buildActivity(SetPhotoActivity.class).setup();
		controller.get().findViewById(R.id.set_defaultphoto_layout).performClick();
		// The helper asserts that the crop started after recreation receives the same image-path
		// as the camera's EXTRA_OUTPUT, so the output path must survive recreation.
		Pictures.shootAfterRecreate(controller);
	}

	@Test
	public void selectNumberOpensContactsAndBackReturnsToStart() {
		SetPhotoActivity activity = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
		activity.findViewById(R.id.set_selectno_layout).performClick();
		assertEquals(GetContactsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.onBackPressed();
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());
		// The back intent carries exactly FLAG_ACTIVITY_CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		assertTrue(activity.isFinishing());
	}
}
