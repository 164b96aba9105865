/*
 * Runs CropImage under Robolectric on real picture files from Pictures.picture, checking the size
 * and folder of the saved crop and that Cancel returns RESULT_CANCELED. crop starts the activity
 * with the same extras GetContactsActivity sends, and save presses Save and decodes the file named
 * in the result.
 */
package com.lanvalor.crop;

import static com.lanvalor.fullscreencallerid.Pictures.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvalor.fullscreencallerid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	/**
	 * setup runs the lifecycle through resume, so the picture is decoded and the buttons are wired
	 * before any click.
	 */
	private static CropImage crop(String path, int aspectX, int aspectY) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
				.putExtra("image-path", path).putExtra("scale", true)
				.putExtra("aspectX", aspectX).putExtra("aspectY", aspectY);
		return Robolectric.buildActivity(CropImage.class, intent).setup().get();
	}

	private static Bitmap save(CropImage activity) {
		activity.findViewById(R.id.crop_save).performClick();
		// Save finishes at once, so the result code is already set when the click returns.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("image-path"));
	}

	@Test
	public void savesTheLargestCentredPartWithTheRatio() throws Exception {
		String path = picture(100, 200).getPath();
		// 100x200 at 3:5 is taller than the ratio, so the width of 100 stays and the height is
		// 100*5/3 = 166.
		Bitmap portrait = save(crop(path, 3, 5));
		assertEquals(100, portrait.getWidth());
		assertEquals(166, portrait.getHeight());

		// 300x100 at 1:1 is too wide, so the height of 100 stays and the width becomes 100*1/1 =
		// 100.
		Bitmap square = save(crop(picture(300, 100).getPath(), 1, 1));
		assertEquals(100, square.getWidth());
		assertEquals(100, square.getHeight());

		// At 0:0 the whole 100x200 picture is kept, written to a new file beside the source rather
		// than over it.
		CropImage free = crop(path, 0, 0);
		Bitmap whole = save(free);
		assertEquals(100, whole.getWidth());
		assertEquals(200, whole.getHeight());
		String saved = shadowOf(free).getResultIntent().getStringExtra("image-path");
		assertNotEquals(path, saved);
		assertEquals(new File(path).getParent(), new File(saved).getParent());
	}

	@Test
	public void cancelReturnsCanceled() throws Exception {
		CropImage cancelled = crop(picture(10, 10).getPath(), 0, 0);
		cancelled.findViewById(R.id.crop_cancel).performClick();
		// Cancel must both finish the screen and report RESULT_CANCELED.
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
	}
}
