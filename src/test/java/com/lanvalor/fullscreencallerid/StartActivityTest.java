/*
 * Covers the start screen: the permission request made on create, the shared typeface it sets up,
 * its three buttons that open Home, the caller-icon screen and the photo screen, rate and share
 * intents, and back not finishing it. A second test makes intent resolution strict so rating with
 * no store app falls back to a toast.
 */
package com.lanvalor.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void startScreenOpensEachScreenRatesAndShares() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Setup requests permissions with request code 101.
		assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Setup leaves Helper.txtface set, which other screens read for their titles.
		assertNotNull(Helper.txtface);

		activity.findViewById(R.id.BtnDiwaliGIF).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.BtnDiwaliImage).performClick();
		assertEquals(SetCallIconActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.BtnDiwaliQuotes).performClick();
		assertEquals(SetPhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.RateUs).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Rating views the store details page for this app's package.
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.lanvalor.fullscreencallerid"), rate.getData());

		activity.findViewById(R.id.Shareapp).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Helper.share_string + Helper.package_name, share.getStringExtra(Intent.EXTRA_TEXT));

		activity.onBackPressed();
		// Back is swallowed on the start screen, so the activity keeps running.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rateWithoutMarketAppToasts() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents that
		// nothing resolves, which drives the rate handler into its failure branch.
		shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.RateUs).performClick();
		// The expected toast text starts with a space, matching the string the rate handler shows.
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}
}
