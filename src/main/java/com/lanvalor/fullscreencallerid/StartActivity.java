/*
 * Menu screen that asks for storage read and write permissions on Android 6.0 and later and loads
 * the shared font into Helper.txtface. Its buttons open HomeActivity, SetCallIconActivity and
 * SetPhotoActivity, and it has the same rate and share actions as the photo screen. Pressing Back
 * does nothing here.
 */
package com.lanvalor.fullscreencallerid;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class StartActivity extends AppCompatActivity {

	LinearLayout Btn_Home, Btn_CallIcon, Btn_SetPhoto;
	LinearLayout RateUs, Shareapp;
	int Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startactivity);
		// requestPermissions exists only from API 23. The answer arrives later under code 101, so
		// onCreate goes on without waiting for it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(
					new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
					101);
		}

			// Helper.txtface is static, so the typeface loaded here stays set after this screen is
			// gone.
			Helper.txtface = Typeface.createFromAsset(getApplicationContext().getAssets(),Helper.FontStylsh);


		Btn_Home = findViewById(R.id.BtnDiwaliGIF);
		Btn_Home.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {

				startActivity(new Intent(StartActivity.this, HomeActivity.class));

			}
		});

		Btn_CallIcon = findViewById(R.id.BtnDiwaliImage);
		Btn_CallIcon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				startActivity(new Intent(StartActivity.this, SetCallIconActivity.class));

			}
		});


		Btn_SetPhoto = findViewById(R.id.BtnDiwaliQuotes);
		Btn_SetPhoto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				startActivity(new Intent(StartActivity.this, SetPhotoActivity.class));

			}
		});


		RateUs = findViewById(R.id.RateUs);
		RateUs.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				// If no app can open the parsed Helper.package_name URI, a toast is shown instead
				// of a crash.
				Uri uri = Uri.parse(Helper.package_name);
				Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {


					startActivity(goMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
				}

			}
		});
		Shareapp = findViewById(R.id.Shareapp);
		Shareapp.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The shared plain text is Helper.share_string followed directly by
				// Helper.package_name.
				String shareBody = Helper.share_string+Helper.package_name;
				Intent sharingIntent = new Intent();
				sharingIntent.setAction(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(sharingIntent);

			}

		});




	}



	/**
	 * Leaving this empty, without calling super, keeps Back from closing the screen.
	 */
	@Override
	public void onBackPressed() {	
	}



}
