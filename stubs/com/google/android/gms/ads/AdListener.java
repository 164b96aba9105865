// Stand-in for the Google Mobile Ads listener, which no served package provides here. No ad is
// shown, so onAdClosed is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
