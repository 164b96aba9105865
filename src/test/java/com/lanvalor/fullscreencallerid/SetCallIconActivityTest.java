/*
 * Covers the caller-icon theme screen: its title and typeface, the banner, the ten theme choices,
 * and the effect of choosing one. Also covers the share, more-apps and rate menu items, the up and
 * back navigation to StartActivity, and the banner being hidden when there is no active network.
 */
package com.lanvalor.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetCallIconActivityTest {

	@Test
	public void choosingATheme() {
		// StartActivity is set up first because it fills Helper.txtface, the typeface this
		// screen's title must share by identity.
		Robolectric.buildActivity(StartActivity.class).setup();
		SetCallIconActivity activity = Robolectric.buildActivity(SetCallIconActivity.class).setup().get();
		TextView title = activity.findViewById(R.id.toolbar_title);
		assertEquals("Caller Icon", title.getText().toString());
		assertSame(Helper.txtface, title.getTypeface());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_AdView).getVisibility());
		// The tenth theme choice must lie at least partly inside the visible window, so the layout
		// has to fit every choice on screen.
		assertTrue(activity.findViewById(R.id.select10).getGlobalVisibleRect(new Rect()));

		// Choosing theme 7 stores 7 under both the theme-position and the selected-theme keys,
		// shows a toast and closes the screen.
		activity.findViewById(R.id.select7).performClick();
		assertEquals("Theme 7 selected", ShadowToast.getTextOfLatestToast());
		assertEquals(7, Preferences_Value.getThemePosition(Preferences_Value.THEME_POSITION, activity));
		assertEquals(7, Preferences_Value.getThemeNo(Preferences_Value.SELECTED_THEME_NO, activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void upBackAndMenu() {
		SetCallIconActivity activity = Robolectric.buildActivity(SetCallIconActivity.class).setup().get();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.shareapp));
		assertEquals(Helper.share_string + Helper.package_name, shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.moreapp));
		assertEquals(Uri.parse(LittlePrincessHelper.more_url), shadowOf(activity).getNextStartedActivity().getData());
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.rateus));
		// Rate us opens a URI parsed from Helper.package_name alone.
		assertEquals(Uri.parse(Helper.package_name), shadowOf(activity).getNextStartedActivity().getData());

		// Up starts StartActivity and finishes; back on a fresh instance must start StartActivity
		// too.
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		SetCallIconActivity other = Robolectric.buildActivity(SetCallIconActivity.class).setup().get();
		other.onBackPressed();
		assertEquals(StartActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bannerHiddenOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network counts as offline, so the banner must be GONE once the screen is
		// set up.
		shadowOf(cm).setActiveNetworkInfo(null);
		SetCallIconActivity activity = Robolectric.buildActivity(SetCallIconActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.banner_AdView).getVisibility());
	}
}
