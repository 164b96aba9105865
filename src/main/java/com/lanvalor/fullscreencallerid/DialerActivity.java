/*
 * Full-screen dialer screen whose keypad buttons all share one click listener and one long-click
 * listener, both built around this activity. appendText, deleteLastDigit, clearNumber and
 * placeCall edit or dial the text held in phoneNumberInput; they are package-private so classes in
 * this package, such as those listeners, can call them.
 */
package com.lanvalor.fullscreencallerid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

public class DialerActivity extends AppCompatActivity {

	/**
	 * Every keypad button shares this single instance, so it can tell keys apart only from the
	 * View passed to it.
	 */
	final View.OnClickListener clickListener = new DialerKeypadClickListener(this);
	final View.OnLongClickListener longClickListener = new DialerKeypadLongClickListener(this);

	EditText phoneNumberInput;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.dialer);
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);


		phoneNumberInput = findViewById(R.id.enter_number);
		phoneNumberInput.setOnTouchListener(new DialerKeypadTouchListener(this));

		// Set the key handlers
		registerButtonListeners();
	}

	void appendText(final String newDigits) {
		phoneNumberInput.append(newDigits);
	}

	void placeCall() {
		try {
			String number = phoneNumberInput.getText().toString();
			// In a tel: URI a raw '#' would start a fragment and cut the number short, so "*123#"
			// is sent as "*123%23".
			number = number.replace("#", Uri.encode("#"));
			// Empty input places no call and leaves the dialer open; a successful launch finishes
			// it.
			if (number.length() > 0) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + number));
				// ACTION_CALL needs the CALL_PHONE permission; without it a SecurityException is
				// thrown and only logged below.
				startActivity(intent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void deleteLastDigit() {
		try {
			Editable editable = phoneNumberInput.getText();
			int len = editable.length();
			// Guards empty text; otherwise "123" becomes "12".
			if (len > 0) {
				editable.delete(len - 1, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void clearNumber() {
		phoneNumberInput.getText().clear();
	}

	private void registerButtonListeners()  {
		try {
			findViewById(R.id.pbtn1).setOnClickListener(clickListener);
			findViewById(R.id.pbtn2).setOnClickListener(clickListener);
			findViewById(R.id.pbtn3).setOnClickListener(clickListener);
			findViewById(R.id.pbtn4).setOnClickListener(clickListener);
			findViewById(R.id.pbtn5).setOnClickListener(clickListener);
			findViewById(R.id.pbtn6).setOnClickListener(clickListener);
			findViewById(R.id.pbtn7).setOnClickListener(clickListener);
			findViewById(R.id.pbtn8).setOnClickListener(clickListener);
			findViewById(R.id.pbtn9).setOnClickListener(clickListener);
			findViewById(R.id.pbtnstar).setOnClickListener(clickListener);
			findViewById(R.id.pbtn0).setOnClickListener(clickListener);
			findViewById(R.id.pbtnhash).setOnClickListener(clickListener);

			// Only the 0 key and the clear key get long-press handling, through the shared
			// long-click listener.
			findViewById(R.id.pbtn0).setOnLongClickListener(longClickListener);

			findViewById(R.id.call_button).setOnClickListener(clickListener);

			findViewById(R.id.clear).setOnClickListener(clickListener);
			findViewById(R.id.clear).setOnLongClickListener(longClickListener);
			phoneNumberInput = findViewById(R.id.enter_number);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
