// Stand-in for the AdMob SDK, which is not on Maven Central: an ad request, served by the stand-in ads.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {
		/**
		 * The device is ignored here, while AdMob records it as a test device.
		 */
		public Builder addTestDevice (String device) {
			return this;
		}

		public AdRequest build () {
			return new AdRequest();
		}
	}
}
