// Stand-in for the AdBuddiz SDK, which is not on Maven Central: caches one ad at a time and shows
// it only when one is cached, telling the delegate either way.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

public class AdBuddiz {
	private static AdBuddizDelegate delegate;
	private static boolean cached;

	public static void setPublisherKey (String publisherKey) {
	}

	public static void setDelegate (AdBuddizDelegate adBuddizDelegate) {
		delegate = adBuddizDelegate;
	}

	/**
	 * Caches at once and always succeeds, while the real SDK fetches ads in the background.
	 */
	public static void cacheAds (Activity activity) {
		cached = true;
		delegate.didCacheAd();
	}

	public static boolean isReadyToShowAd (Activity activity) {
		return cached;
	}

	public static void showAd (Activity activity) {
		if (cached) {
			cached = false;
			Log.i("AdBuddiz", "show");
			delegate.didShowAd();
		} else {
			delegate.didFailToShowAd(AdBuddizError.NO_AD_CACHED);
		}
	}
}
