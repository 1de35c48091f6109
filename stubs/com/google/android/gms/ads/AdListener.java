// Stand-in for the AdMob SDK, which is not on Maven Central: what an ad tells of its loading.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded () {
	}

	public void onAdFailedToLoad (int errorCode) {
	}
}
