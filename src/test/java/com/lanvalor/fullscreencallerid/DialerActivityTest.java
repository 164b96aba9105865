/*
 * Drives DialerActivity's keypad, clear and call buttons under Robolectric; typed reads the number
 * field. It checks what each key types, how clear deletes, which intent the call button starts,
 * and that touching the field keeps the soft keyboard hidden.
 */
package com.lanvalor.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialerActivityTest {

	private static String typed(DialerActivity dialer) {
		return ((EditText) dialer.findViewById(R.id.enter_number)).getText().toString();
	}

	@Test
	public void keysTypeAndCallPlacesTheNumber() {
		DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
		// A long press on 0 types '+', so the field starts with it before the twelve keys are
		// clicked in order.
		dialer.findViewById(R.id.pbtn0).performLongClick();
		for (int id : new int[]{R.id.pbtnstar, R.id.pbtn1, R.id.pbtn2, R.id.pbtn3, R.id.pbtn4, R.id.pbtn5, R.id.pbtn6,
				R.id.pbtn7, R.id.pbtn8, R.id.pbtn9, R.id.pbtn0, R.id.pbtnhash}) {
			dialer.findViewById(id).performClick();
		}
		assertEquals("+*1234567890#", typed(dialer));

		dialer.findViewById(R.id.call_button).performClick();
		Intent call = shadowOf(dialer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// In the tel: URI '#' is percent-encoded as %23 while '+' and '*' stay as typed, and the
		// dialer closes once the call intent is started.
		assertEquals("tel:+*1234567890%23", call.getDataString());
		assertTrue(dialer.isFinishing());
	}

	@Test
	public void clearDeletesOneOrAllAndEmptyInputCallsNobody() {
		DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
		dialer.findViewById(R.id.pbtn1).performClick();
		dialer.findViewById(R.id.pbtn2).performClick();
		// One click removes only the last character, so "12" becomes "1"; a long click empties the
		// field, and a click on an empty field leaves it empty.
		dialer.findViewById(R.id.clear).performClick();
		assertEquals("1", typed(dialer));
		dialer.findViewById(R.id.pbtn2).performClick();
		dialer.findViewById(R.id.clear).performLongClick();
		assertEquals("", typed(dialer));
		dialer.findViewById(R.id.clear).performClick();
		assertEquals("", typed(dialer));

		// With nothing typed the call button starts no activity and the dialer stays open.
		dialer.findViewById(R.id.call_button).performClick();
		assertNull(shadowOf(dialer).getNextStartedActivity());
		assertFalse(dialer.isFinishing());
	}

	@Test
	public void touchingTheFieldOpensNoKeyboard() {
		DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
		EditText field = dialer.findViewById(R.id.enter_number);
		// Kept to show afterwards that the keyboard stays hidden without the field's input type
		// being changed.
		int inputType = field.getInputType();
		field.requestFocus();
		// A down then up touch on the focused field is what would normally bring up the soft
		// keyboard.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		InputMethodManager imm = (InputMethodManager) dialer.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertEquals(inputType, field.getInputType());
	}
}
