/*
 * Checks that a contacts row inflated from XML gives its MetaFont label a typeface loaded from the
 * bundled asset font.
 */
package com.lanvalor.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetaFontTest {

	@Test
	public void inflatedLabelDrawsWithTheAssetFont() {
		View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.contacts_row, null);
		MetaFont name = row.findViewById(R.id.tv_name);
		// Robolectric's shadow typeface records the family name it was created from, so the check
		// compares that name with the asset file name instead of drawing anything.
		assertEquals("appfonts.otf", shadowOf(name.getTypeface()).getFontDescription().getFamilyName());
	}
}
