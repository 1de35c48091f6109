// Stand-in for the AdBuddiz SDK, which is not on Maven Central: what AdBuddiz tells of its ads.
package com.purplebrain.adbuddiz.sdk;

public interface AdBuddizDelegate {
	void didCacheAd ();

	void didShowAd ();

	void didFailToShowAd (AdBuddizError error);

	void didClick ();

	void didHideAd ();
}
