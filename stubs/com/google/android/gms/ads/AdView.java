// Stand-in for the AdMob SDK, which is not on Maven Central: loading serves a placeholder banner,
// one solid colour with the word Ad, and tells the listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdSize adSize;
	private AdListener listener;

	public AdView (Context context) {
		super(context);
	}

	public void setAdSize (AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId (String adUnitId) {
	}

	public void setAdListener (AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Always calls onAdLoaded and never onAdFailedToLoad, unlike AdMob, which fetches over the
	 * network and can fail.
	 */
	public void loadAd (AdRequest request) {
		setText("Ad");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.YELLOW);
		setGravity(Gravity.CENTER);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run () {
				listener.onAdLoaded();
			}
		});
	}

	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int)(adSize.width * density), (int)(adSize.height * density));
	}
}
