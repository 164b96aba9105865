/*
 * Checks how the phone-state receiver reacts to TelephonyManager state broadcasts, depending on
 * the SERVICE_ONOFF preference. RINGING opens IncomingcallActivity and forwards the number and
 * state extras; IDLE and OFFHOOK finish an open incoming screen; with the preference off, nothing
 * starts.
 */
package com.lanvalor.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateBroadcastReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends one state broadcast with a fixed incoming number, idles the main looper so the
	 * receiver runs, and returns the next started activity, or null if none started.
	 */
	private Intent phoneState(String state) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra("incoming_number", "+919876543210");
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void ringingOpensTheIncomingScreenWhileIncomingIsOn() {
		Preferences_Value.setServiceOnOff("SERVICE_ONOFF", true, app);
		Intent started = phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		assertEquals(IncomingcallActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("+919876543210", started.getStringExtra("incoming_number"));
		assertEquals(TelephonyManager.EXTRA_STATE_RINGING, started.getStringExtra(TelephonyManager.EXTRA_STATE));
	}

	@Test
	public void idleAndOffhookCloseTheOpenScreen() {
		Preferences_Value.setServiceOnOff("SERVICE_ONOFF", true, app);
		// The incoming screen is built directly rather than through a RINGING broadcast, so the
		// only thing that can finish each instance is the IDLE or OFFHOOK broadcast that follows.
		Intent call = new Intent(app, IncomingcallActivity.class).putExtra("incoming_number", "+919876543210");
		IncomingcallActivity first = Robolectric.buildActivity(IncomingcallActivity.class, call).setup().get();
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(first.isFinishing());
		IncomingcallActivity second = Robolectric.buildActivity(IncomingcallActivity.class, call).setup().get();
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertTrue(second.isFinishing());
	}

	@Test
	public void nothingWhileIncomingIsOff() {
		// With the preference stored as false, even RINGING must leave the started-activity queue
		// empty.
		Preferences_Value.setServiceOnOff("SERVICE_ONOFF", false, app);
		assertNull(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
	}
}
