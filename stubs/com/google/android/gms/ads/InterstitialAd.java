// Stand-in for the Google Mobile Ads interstitial, which no served package provides here. No ad
// ever loads: isLoaded() stays false, so callers go on to their next screen at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoading() {
		return false;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
