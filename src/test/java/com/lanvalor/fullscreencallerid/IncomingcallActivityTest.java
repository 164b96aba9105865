/*
 * Runs IncomingcallActivity under Robolectric with one fake contact and a 30x50 default photo
 * saved under IMAGE_PATH. It checks the caller's name, photo and theme, the touch response and
 * closing of the buttons, the lock screen state, and the broadcasts sent on answer. call starts
 * the screen with the number in the incoming_number extra, and photo returns the file path the
 * shown bitmap was decoded from.
 */
package com.lanvalor.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IncomingcallActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private String defaultPhoto;

	@Before
	public void setUp() throws Exception {
		// The contact's number carries a country code, while the photo table is keyed on its last
		// 10 digits.
		FakeContacts.install(new String[]{"1", "Asha", "+919876543210"});
		defaultPhoto = Pictures.picture(30, 50).getPath();
		Preferences_Value.setSelectedPhotoPath("IMAGE_PATH", defaultPhoto, app);
	}

	private static IncomingcallActivity call(String number) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomingcallActivity.class)
				.putExtra("incoming_number", number);
		return Robolectric.buildActivity(IncomingcallActivity.class, intent).setup().get();
	}

	/**
	 * Reads, through Robolectric's shadow, whether the keyguard lock is enabled; the test expects
	 * it off while the call screen is up and on again after destroy.
	 */
	static boolean lockScreenOn() {
		KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
		return ((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(keyguard.newKeyguardLock("test"))).isEnabled();
	}

	private static String photo(IncomingcallActivity activity) {
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.Image_Photo)).getDrawable();
		return shadowOf(shown.getBitmap()).getCreatedFromPath();
	}

	@Test
	public void showsCallerWithTheContactsPhotoAndTheme() throws Exception {
		String contactPhoto = Pictures.picture(60, 100).getPath();
		new DatabaseHandler(app).addContact(new ContactData("Asha", "9876543210", contactPhoto));
		// Theme 4 should give the answer and reject buttons the theme_call_4 and theme_end_4
		// backgrounds.
		Preferences_Value.setThemeNo("THEME_NO", 4, app);

		// The number is shown as given, the name comes from the contacts lookup and the photo from
		// the stored row for 9876543210.
		IncomingcallActivity activity = call("+919876543210");
		assertEquals("+919876543210", ((TextView) activity.findViewById(R.id.phon_num)).getText().toString());
		assertEquals("Asha", ((TextView) activity.findViewById(R.id.cont_name)).getText().toString());
		assertEquals(contactPhoto, photo(activity));
		assertEquals(R.mipmap.theme_call_4, shadowOf(activity.findViewById(R.id.answer).getBackground()).getCreatedFromResId());
		assertEquals(R.mipmap.theme_end_4, shadowOf(activity.findViewById(R.id.reject).getBackground()).getCreatedFromResId());

		// A number without a row, and the same number after its row is deleted, both fall back to
		// the default photo.
		assertEquals(defaultPhoto, photo(call("+911234567890")));
		new DatabaseHandler(app).deleteContact("9876543210");
		assertEquals(defaultPhoto, photo(call("+919876543210")));
	}

	@Test
	public void pressedButtonDarkensAndRejectCloses() {
		ActivityController<IncomingcallActivity> controller = Robolectric.buildActivity(IncomingcallActivity.class,
				new Intent(app, IncomingcallActivity.class).putExtra("incoming_number", "5551234")).setup();
		IncomingcallActivity activity = controller.get();
		assertFalse(lockScreenOn());
		View reject = activity.findViewById(R.id.reject);
		// Pressing sets a colour filter on the background and releasing clears it; the up event on
		// reject closes the screen once the main looper runs.
		reject.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNotNull(reject.getBackground().getColorFilter());
		reject.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertNull(reject.getBackground().getColorFilter());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		// Destroying the screen turns the lock back on and, a second later, leaves no task
		// scheduled on the main looper.
		controller.destroy();
		assertTrue(lockScreenOn());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void answerFallsBackToMediaButtonBroadcasts() throws Exception {
		IncomingcallActivity activity = call("+919876543210");
		// Answering finishes without the main looper being run, so the test polls isFinishing
		// every 20 ms for up to 10 seconds.
		activity.findViewById(R.id.answer).performClick();
		long end = System.currentTimeMillis() + 10000;
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(activity.isFinishing());
		// The last two broadcasts must be a media button down and up, the up with key code 79.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		KeyEvent down = sent.get(sent.size() - 2).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		KeyEvent up = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.get(sent.size() - 1).getAction());
		assertEquals(KeyEvent.ACTION_DOWN, down.getAction());
		assertEquals(KeyEvent.ACTION_UP, up.getAction());
		assertEquals(79, up.getKeyCode());
	}
}
