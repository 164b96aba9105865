package com.lanvalor.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanvalor.crop.CropImage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures for the tests, and the chooser's gallery path as a user takes it. */
public class Pictures {

	public static File picture(int width, int height) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture" + width + "x" + height + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/**
	 * Taps Gallery in the open chooser, picks a picture, then saves or cancels its crop and hands
	 * the result back to the activity. Returns the intent that started the crop.
	 */
	public static Intent pickAndCrop(Activity activity, boolean save) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.imgdialog_btn_gallery).performClick();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(1, pick.requestCode);
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(100, 200))));

		ShadowActivity.IntentForResult cropRequest = shadow.getNextStartedActivityForResult();
		assertEquals(5, cropRequest.requestCode);
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropRequest.intent).setup().get();
		crop.findViewById(save ? R.id.crop_save : R.id.crop_cancel).performClick();
		shadow.receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		return cropRequest.intent;
	}

	/**
	 * Taps Camera in the open chooser; Android recreates the activity while the camera runs, then
	 * the photo comes back to the new one. Returns the crop that it starts.
	 */
	public static Intent shootAfterRecreate(ActivityController<? extends Activity> controller) {
		ShadowDialog.getLatestDialog().findViewById(R.id.imgdialog_btn_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(2, camera.requestCode);

		controller.recreate();
		ShadowActivity shadow = shadowOf(controller.get());
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(4, crop.requestCode);
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(output.getPath(), crop.intent.getStringExtra("image-path"));
		return crop.intent;
	}
}
