// Stand-in for the AdMob SDK, which is not on Maven Central: a full-screen ad that loads at once,
// tells the listener on the main thread, and only logs when shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd (Context context) {
	}

	public void setAdUnitId (String adUnitId) {
	}

	public void setAdListener (AdListener listener) {
		this.listener = listener;
	}

	public void loadAd (AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run () {
				loaded = true;
				listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded () {
		return loaded;
	}

	/**
	 * Only logs and clears loaded, while AdMob opens a full-screen ad and notifies the listener.
	 */
	public void show () {
		Log.i("InterstitialAd", "show");
		loaded = false;
	}
}
