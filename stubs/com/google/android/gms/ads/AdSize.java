// Stand-in for the AdMob SDK, which is not on Maven Central: the sizes the activity asks for.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	final int width, height;

	AdSize (int width, int height) {
		this.width = width;
		this.height = height;
	}
}
