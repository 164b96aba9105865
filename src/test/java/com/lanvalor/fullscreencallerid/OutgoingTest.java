/*
 * Drives the outgoing-call path under Robolectric: Home's toggle starts OutgoingCallService, a
 * NEW_OUTGOING_CALL broadcast makes the service open Outgoing, and the captured intent is then
 * used to build that activity and check its caller fields, photo and update runnable. A second
 * test builds Outgoing directly and works each of its buttons. Both depend on the single fake
 * contact installed in setUp and on the static Helper.phone, which Outgoing rewrites on create
 * ("+919876543210" becomes "9876543210", "05551234" becomes "5551234"), so a test must set it
 * before building the activity.
 */
package com.lanvalor.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OutgoingTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// One fake contact whose values the lookups below return: the name Asha, both for the
		// dialled number and for the contact URI ending in id 1.
		FakeContacts.install(new String[]{"1", "Asha", "+919876543210"});
	}

	/** Turns Outgoing on in Home, runs the service it starts and dials; returns what it opened. */
	private Intent dial(String number) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.outgoing_img).performClick();
		// The toggle click must have started a service; its intent is replayed into a
		// ServiceController so that the real service instance runs.
		Intent service = shadowOf(home).getNextStartedService();
		// After create and startCommand (flags 0, start id 1) the service is live, so the
		// broadcast below reaches whatever receiver it has registered.
		ServiceController<OutgoingCallService> controller = Robolectric.buildService(OutgoingCallService.class, service).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		// Robolectric delivers broadcasts through the main looper, so it is idled before the
		// started activity is read; without this the queue would still be empty.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();

		// Dialling again after the service is destroyed must start nothing, which shows that
		// teardown stops the service from reacting; the read above already emptied the
		// started-activity queue, so any leftover would show here.
		controller.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "123"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		return opened;
	}

	@Test
	public void serviceOpensTheOutgoingScreenForTheDialledNumber() throws Exception {
		// A 30x50 JPEG saved as the default photo; Outgoing is expected to decode exactly this
		// path into img_full.
		String photo = Pictures.picture(30, 50).getPath();
		Preferences_Value.setSelectedPhotoPath("IMAGE_PATH", photo, app);
		Intent opened = dial("+919876543210");
		assertEquals(Outgoing.class.getName(), opened.getComponent().getClassName());

		ActivityController<Outgoing> controller = Robolectric.buildActivity(Outgoing.class, opened).setup();
		Outgoing outgoing = controller.get();
		assertEquals("+919876543210", ((TextView) outgoing.findViewById(R.id.callernumber)).getText().toString());
		assertEquals("Asha", ((TextView) outgoing.findViewById(R.id.callername)).getText().toString());
		assertEquals("9876543210", Helper.phone);
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) outgoing.findViewById(R.id.img_full)).getDrawable();
		assertEquals(photo, shadowOf(shown.getBitmap()).getCreatedFromPath());

		// The update runnable is queued once the activity is set up and is still queued after 400
		// ms of simulated time.
		assertTrue(outgoing.handler.hasCallbacks(outgoing.updateRunnable));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(outgoing.handler.hasCallbacks(outgoing.updateRunnable));
		// While Outgoing is alive the lock-screen check reports false; destroying it must both
		// remove the runnable and make the check report true again.
		assertFalse(IncomingcallActivityTest.lockScreenOn());
		controller.destroy();
		assertFalse(outgoing.handler.hasCallbacks(outgoing.updateRunnable));
		assertTrue(IncomingcallActivityTest.lockScreenOn());
	}

	@Test
	public void buttonsEndSpeakerKeypadContactAndBack() {
		// Helper.phone is static and outlives earlier tests, so it is set here before the activity
		// reads it; on create the leading 0 is dropped.
		Helper.phone = "05551234";
		Outgoing outgoing = Robolectric.buildActivity(Outgoing.class).setup().get();
		assertEquals("5551234", Helper.phone);
		ImageView full = outgoing.findViewById(R.id.img_full);
		// No photo path is stored in this test, so img_full shows the primary colour as its
		// background instead of a bitmap.
		assertEquals(outgoing.getResources().getColor(R.color.colorPrimary), ((ColorDrawable) full.getBackground()).getColor());

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Each click flips both the button's selected state and the AudioManager speakerphone
		// flag, so two clicks return both to off.
		outgoing.findViewById(R.id.img_speaker).performClick();
		assertTrue(outgoing.findViewById(R.id.img_speaker).isSelected());
		assertTrue(audio.isSpeakerphoneOn());
		outgoing.findViewById(R.id.img_speaker).performClick();
		assertFalse(outgoing.findViewById(R.id.img_speaker).isSelected());
		assertFalse(audio.isSpeakerphoneOn());

		ShadowActivity shadow = shadowOf(outgoing);
		outgoing.findViewById(R.id.img_keypad).performClick();
		assertEquals(DialerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		outgoing.findViewById(R.id.img_contact).performClick();
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		// A URI that matches no fake contact must be handled without throwing; the second result,
		// with contact id 1, must set the caller name to Asha.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nothing/1")));
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
		assertEquals("Asha", ((TextView) outgoing.findViewById(R.id.callername)).getText().toString());

		// Back is swallowed while the call screen is up, so only the end button closes it; it
		// finishes the activity even though ending the call fails, as the toast shows.
		outgoing.onBackPressed();
		assertFalse(outgoing.isFinishing());
		outgoing.findViewById(R.id.img_end).performClick();
		assertTrue(outgoing.isFinishing());
		assertEquals("Unable to end the call", ShadowToast.getTextOfLatestToast());
	}
}
