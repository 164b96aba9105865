/*
 * Screen for choosing one of ten caller icon themes. A tap on image N shows a toast, stores N
 * under both THEME_POSITION and SELECTED_THEME_NO through Preferences_Value, then closes the
 * screen. Each time the screen is created it loads a banner ad, and it shows the ad only if a
 * network is active. The back key and the Up button both return to StartActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. The overflow menu can share a text, open the more-apps link or open the
 * rating link, all built from strings in Helper.
 */
package com.lanvalor.fullscreencallerid;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SetCallIconActivity extends AppCompatActivity{
    /**
     * sN is bound to layout id selectN, and its click handler stores the value N.
     */
    ImageView s1, s2, s3, s4, s5, s6, s7, s8, s9, s10;
    private AdView mBannerAd;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain toolbar, toolbar_title, select1 to select10 and banner_AdView,
        // or a later findViewById returns null and the call on it throws.
        setContentView(R.layout.calliconactivity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbartxt = toolbar.findViewById(R.id.toolbar_title);
        toolbartxt.setText("Caller Icon");
        // Applies the typeface held in Helper.txtface to the title text.
        toolbartxt.setTypeface(Helper.txtface);
        setSupportActionBar(toolbar);
        // Must come after setSupportActionBar; before that call no action bar is set and the next
        // line would throw.
        ActionBar actionBar = getSupportActionBar();
        // Enable the Up button
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        s1 = findViewById(R.id.select1);
        s2 = findViewById(R.id.select2);
        s3 = findViewById(R.id.select3);
        s4 = findViewById(R.id.select4);
        s5 = findViewById(R.id.select5);
        s6 = findViewById(R.id.select6);
        s7 = findViewById(R.id.select7);
        s8 = findViewById(R.id.select8);
        s9 = findViewById(R.id.select9);
        s10 = findViewById(R.id.select10);


        // Each of the ten handlers follows the same path. Tapping s3, for example, stores 3 under
        // THEME_POSITION and 3 under THEME_NO, so getThemeNo returns 3 from then on.
        s1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Toast.makeText(getApplicationContext(), "Theme 1 selected", Toast.LENGTH_SHORT).show();
                    Preferences_Value.setThemePosition(Preferences_Value.THEME_POSITION,1,SetCallIconActivity.this);
                    // The position is saved under the separate THEME_POSITION key.
                    Preferences_Value.setThemeNo(Preferences_Value.SELECTED_THEME_NO,1,SetCallIconActivity.this);
                    // finish() pops this screen off the back stack without going through
                    // onBackPressed, so no new StartActivity is launched.
                    finish();
                } catch (Exception e) {
                    // If either write throws, the exception is only printed and finish is skipped,
                    // so the screen stays open.
                    e.printStackTrace();
                }
            }
        });
        s2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getApplicationContext(), "Theme 2 selected", Toast.LENGTH_SHORT).show();
                    Preferences_Value.setThemePosition(Preferences_Value.THEME_POSITION,2,SetCallIconActivity.this);
                    Preferences_Value.setThemeNo(Preferences_Value.SELECTED_THEME_NO,2, SetCallIconActivity.this);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        s3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getApplicationContext(), "Theme 3 selected", Toast.LENGTH_SHORT).show();
                    Preferences_Value.setThemePosition(Preferences_Value.THEME_POSITION,3,SetCallIconActivity.this);
                    Preferences_Value.setThemeNo(Preferences_Value.SELECTED_THEME_NO,3, SetCallIconActivity.this);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        s4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getApplicationContext(), "Theme 4 selected", Toast.LENGTH_SHORT).show();
                    Preferences_Value.setThemePosition(Preferences_Value.THEME_POSITION,4,SetCallIconActivity.this);
                    Preferences_Value.setThemeNo(Preferences_Value.SELECTED_THEME_NO,4, SetCallIconActivity.this);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        s5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getApplicationContext(), "Theme 5 selected", Toast.LENGTH_SHORT).show();
                    Preferences_Value.setThemePosition(Preferences_Value.THEME_POSITION,5,SetCallIconActivity.this);
                    Preferences_Value.setThemeNo(Preferences_Value.SELECTED_THEME_NO,5, SetCallIconActivity.this);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        s6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getApplicationContext(), "Theme 6 selected", Toast.LENGTH_SHORT).show();
                    Preferences_Value.setThemePosition(Preferences_Value.THEME_POSITION,6,SetCallIconActivity.this);
                    Preferences_Value.setThemeNo(Preferences_Value.SELECTED_THEME_NO,6, SetCallIconActivity.this);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        s7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getApplicationContext(), "Theme 7 selected", Toast.LENGTH_SHORT).show();
                    Preferences_Value.setThemePosition(Preferences_Value.THEME_POSITION,7,SetCallIconActivity.this);
                    Preferences_Value.setThemeNo(Preferences_Value.SELECTED_THEME_NO,7, SetCallIconActivity.this);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        s8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getApplicationContext(), "Theme 8 selected", Toast.LENGTH_SHORT).show();
                    Preferences_Value.setThemePosition(Preferences_Value.THEME_POSITION,8,SetCallIconActivity.this);
                    Preferences_Value.setThemeNo(Preferences_Value.SELECTED_THEME_NO,8, SetCallIconActivity.this);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        s9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getApplicationContext(), "Theme 9 selected", Toast.LENGTH_SHORT).show();
                    Preferences_Value.setThemePosition(Preferences_Value.THEME_POSITION,9,SetCallIconActivity.this);
                    Preferences_Value.setThemeNo(Preferences_Value.SELECTED_THEME_NO,9, SetCallIconActivity.this);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // s10 stores 10, the highest value any handler writes.
        s10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getApplicationContext(), "Theme 10 selected", Toast.LENGTH_SHORT).show();
                    Preferences_Value.setThemePosition(Preferences_Value.THEME_POSITION,10,SetCallIconActivity.this);
                    Preferences_Value.setThemeNo(Preferences_Value.SELECTED_THEME_NO,10, SetCallIconActivity.this);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mBannerAd = findViewById(R.id.banner_AdView);
        // The ad is requested whatever the network state; only its visibility depends on isOnline.
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);
        // Connectivity is checked only once, in onCreate; the ad stays hidden or shown until the
        // activity is created again.
        if (isOnline()) {
            mBannerAd.setVisibility(View.VISIBLE);
        } else {
            mBannerAd.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when there is an active network and it is connected or in the middle of
     * connecting.
     */
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network info means no active network, and the || stops the second call on that
        // null.
        if (conMgr.getActiveNetworkInfo() == null || !conMgr.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // With CLEAR_TOP, when StartActivity is already in the task, the activities above it are
        // removed; finish() also closes this screen.
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the Up button turned on in onCreate, and it takes the same route as
        // the back key.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        } else if (id == R.id.shareapp) {
            // The shared text is Helper.share_string with Helper.package_name added to its end.
            String shareBody = Helper.share_string+Helper.package_name;
            Intent txtIntent = new Intent();
            txtIntent.setAction(Intent.ACTION_SEND);
            txtIntent.setType("text/plain");
            txtIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(txtIntent);
        } else if (id == R.id.moreapp) {
            // When no installed app can open the Helper.account_string URI, the exception is
            // caught and a toast is shown.
            final Uri uri = Uri.parse(Helper.account_string);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.rateus) {
            // Helper.package_name is parsed here as a URI on its own, the same string that is
            // added to the share text.
            final Uri uri = Uri.parse(Helper.package_name);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Only the Up branch returns true itself; share, more apps and rate all fall through to
        // the superclass result.
        return super.onOptionsItemSelected(item);
    }

}
