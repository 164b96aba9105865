/*
 * Exercises HomeActivity under Robolectric: the stored screen size, the permission rationale and
 * denial toast, and the incoming switch that first needs a default photo. It also covers the
 * outgoing switch that starts and stops OutgoingCallService and the buttons and back key that open
 * other screens. label reads a text view's text and icon the resource id its drawable was built
 * from. Switch states are read back through Preferences_Value.
 */
package com.lanvalor.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private static String label(HomeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int icon(HomeActivity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeSavesScreenSizeShowsSwitchesAndAsksPermissions() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The width in the "dim" preferences is above 0 only if the screen size was stored during
		// setup.
		assertTrue(activity.getSharedPreferences("dim", 0).getInt("width", 0) > 0);
		assertEquals("Incoming OFF", label(activity, R.id.home_lbl_service));
		assertEquals("Outgoing OFF", label(activity, R.id.outgoing_lbl));
		assertEquals(R.mipmap.icon_service_off, icon(activity, R.id.home_img_service));
		// getGlobalVisibleRect is true only when the switch is laid out and visible on screen.
		assertTrue(activity.findViewById(R.id.home_img_service).getGlobalVisibleRect(new Rect()));

		// The rationale dialog is already showing after setup; its positive button leads to a
		// permission request with request code 0.
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("You need to grant access to Storage, Telephone, Location, Contacts",
				((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);

		// A denied result for request code 0 is answered with the denial toast.
		activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CONTACTS},
				new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void incomingSwitchAsksForDefaultPhotoThenToggles() throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// With no default photo, the incoming switch stays off and asks for one.
		activity.findViewById(R.id.home_img_service).performClick();
		assertEquals("Select Default Photo...", ShadowToast.getTextOfLatestToast());
		assertFalse(Preferences_Value.getServiceOnOff("SERVICE_ONOFF", activity));

		// The default photo is cropped at 3:5, so the stored file is the full width of 100 by
		// 100*5/3 = 166, and the service switches on.
		Intent crop = Pictures.pickAndCrop(activity, true);
		assertEquals(3, crop.getIntExtra("aspectX", 0));
		assertEquals(5, crop.getIntExtra("aspectY", 0));
		assertTrue(Preferences_Value.getServiceOnOff("SERVICE_ONOFF", activity));
		Bitmap photo = BitmapFactory.decodeFile(Preferences_Value.getSelectedPhotoPath("IMAGE_PATH", activity));
		assertEquals(100, photo.getWidth());
		assertEquals(166, photo.getHeight());
		assertEquals("Incoming ON", label(activity, R.id.home_lbl_service));
		assertEquals(R.mipmap.icon_service_on, icon(activity, R.id.home_img_service));
		assertEquals("Photo successfully set...", ShadowToast.getTextOfLatestToast());

		// Once a photo is set, clicks only toggle the service; the latest dialog stays the same
		// object, so no new chooser opens.
		activity.findViewById(R.id.home_img_service).performClick();
		assertFalse(Preferences_Value.getServiceOnOff("SERVICE_ONOFF", activity));
		assertEquals("Incoming OFF", label(activity, R.id.home_lbl_service));
		Dialog chooser = ShadowDialog.getLatestDialog();
		activity.findViewById(R.id.home_img_service).performClick();
		assertTrue(Preferences_Value.getServiceOnOff("SERVICE_ONOFF", activity));
		assertEquals(chooser, ShadowDialog.getLatestDialog());
	}

	@Test
	public void cameraPictureGoesToTheCrop() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		controller.get().findViewById(R.id.home_img_service).performClick();
		// Even after the activity is recreated, the camera picture reaches the crop with the 3:5
		// ratio.
		assertEquals(3, Pictures.shootAfterRecreate(controller).getIntExtra("aspectX", 0));
	}

	@Test
	public void outgoingSwitchStartsAndStopsTheService() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The outgoing switch needs no photo: each click flips OUT_SERVICE_ONOFF, updates the
		// label and starts or stops the service.
		activity.findViewById(R.id.outgoing_img).performClick();
		assertTrue(Preferences_Value.getServiceOnOff("OUT_SERVICE_ONOFF", activity));
		assertEquals("Outgoing ON", label(activity, R.id.outgoing_lbl));
		assertEquals(OutgoingCallService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

		activity.findViewById(R.id.outgoing_img).performClick();
		assertFalse(Preferences_Value.getServiceOnOff("OUT_SERVICE_ONOFF", activity));
		assertEquals("Outgoing OFF", label(activity, R.id.outgoing_lbl));
		assertEquals(OutgoingCallService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void setPhotoThemeAndBackOpenTheirScreens() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		activity.findViewById(R.id.home_img_setphoto).performClick();
		assertEquals(SetPhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.home_img_settheme).performClick();
		assertEquals(SetCallIconActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Back opens StartActivity and finishes the home screen.
		activity.onBackPressed();
		assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
