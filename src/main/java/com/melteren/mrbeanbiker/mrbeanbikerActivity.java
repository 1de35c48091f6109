/*
 * Hosts the libGDX game inside a full-screen Android activity and serves the game's requests for
 * ads, analytics, rating and sharing. The game gets a callback object and sends it integer message
 * codes. The callback turns these into showing or hiding a bottom banner, loading or showing a
 * full-screen ad, opening the store page, or sharing the game. Full-screen ads come from AdMob
 * interstitials by default. The `useAdbuddiz` flag switches them to AdBuddiz when an interstitial
 * fails to load, and switches them back when AdBuddiz fails to show an ad.
 */
package com.melteren.mrbeanbiker;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import java.util.ArrayList;
import java.util.List;

public class mrbeanbikerActivity extends AndroidApplication {
	private static final String TAG = "mrbeanbikerActivity";
	private static final String ADMOB_BANNER_KEY = "ca-app-pub-0000000000000000/0000000000";
	private static final String ADMOB_INTERSTITIALS_KEY = "ca-app-pub-0000000000000000/1111111111";
	private static final String GOOGLE_ANALYTICS_KEY = "";
	private static final String ADBUDDIZ_PUBLISHER_KEY = "";
	/**
	 * Set when an interstitial load is started and cleared after a show or a failed load, so
	 * repeated load requests in between start only one request.
	 */
	private boolean interstitialHasInited = false;

	private RelativeLayout.LayoutParams bannerParams;
	private ViewGroup bannerContainer;
	private RelativeLayout mainView;
	private AdView bannerView;
	private InterstitialAd interstitial;
	private Tracker tracker;
	private boolean enableAdbuddiz, enableAdmobInterstitials, useAdbuddiz = false;
		
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before any content view is set, so this stays ahead
        // of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);          
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        mainView = new RelativeLayout(this);		
		this.setContentView(mainView);

		// The game view is added first and the banner container second, so in this RelativeLayout
		// the banner draws over the bottom of the game.
		View gameView = initializeForView(new JungleBike(callback));
		mainView.addView(gameView);
										
		bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);					
		
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		bannerContainer= new LinearLayout(this);
		mainView.addView(bannerContainer , bannerParams);
		// Starts hidden; only message code 1 makes it visible, whether or not an ad has loaded
		// into it yet.
		bannerContainer.setVisibility(View.GONE);
		
		// The banner is only created and requested when its ad unit key is non-empty; otherwise
		// bannerView stays null and the container stays empty.
		if ((!ADMOB_BANNER_KEY.equals("")) && ADMOB_BANNER_KEY != null) new AdmobBannerTask().execute();
		
		// GA
		if (!GOOGLE_ANALYTICS_KEY.equals("") && GOOGLE_ANALYTICS_KEY != null) tracker = GoogleAnalytics.getInstance(this).newTracker(GOOGLE_ANALYTICS_KEY);
		
		// interstitial
		if (!ADMOB_INTERSTITIALS_KEY.equals("") && ADMOB_INTERSTITIALS_KEY != null) {
			enableAdmobInterstitials = true;			
		} else {
			enableAdmobInterstitials = false;						
		}

		// adbuddiz
		if (!ADBUDDIZ_PUBLISHER_KEY.equals("") && ADBUDDIZ_PUBLISHER_KEY != null) { 
			enableAdbuddiz = true;
			AdBuddiz.setPublisherKey(ADBUDDIZ_PUBLISHER_KEY);
			AdBuddiz.setDelegate(adbuddizListener);				
		} else {
			enableAdbuddiz = false;			
		}	
		
		// Full-screen ads always start on AdMob; only the listeners below change this flag later.
		useAdbuddiz = false;
	}

	/**
	 * The tracker is only created when the analytics key is non-empty; while it is null, sendEvent
	 * and trackScreen only log.
	 */
	private GameCallback callback = new GameCallback() {

		@Override
		public void sendMessage (final int message) {
			Gdx.app.log(TAG, "sendMessage : " + message);
			// Codes 1, 2 and 4 touch views or show ads and are posted to the UI thread; codes 3,
			// 5, 6 and 7 run on the caller's thread; any other code is ignored.
			if (message == 1) {
				// show menu banner
				runOnUiThread(new Runnable() {				
					@Override
					public void run() {
						showBanner();
					}
				});				
			} else if (message == 2){
				// hide menu banner
				runOnUiThread(new Runnable() {				
					@Override
					public void run() {
						hideBanner();
					}
				});				
			} else if (message == 3){
				// load full screen ads
				loadFullAds();
			} else if (message == 4){
				// show full screen ads
				runOnUiThread(new Runnable() {				
					@Override
					public void run() {
						showFullAds();
					}
				});				
			} else if (message == 5) {
				// rate app
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.games.junglebike");
				// Opens the store page through whatever app handles ACTION_VIEW for this URI.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);				
			} else if (message == 6) {
				// The filter text is matched as a substring against lowercased package and
				// activity names, so it must be lowercase; for example, "face" matches any package
				// whose name contains "face".
				shareApp("face");
				sendEvent("fb_share");
			} else if (message == 7) {
				shareApp("twitter");	
				sendEvent("twitter_share");
			}				
		}

	    @Override
	    public void sendEvent (String name) {
	    	Gdx.app.log("JunhgleBikeActivity", "sendEvent = " + name);
	    	// Each event goes out with category "game", action "event" and the given name as its
	    	// label.
	    	if (tracker != null) {
				tracker.send(new HitBuilders.EventBuilder()
					.setCategory("game")
					.setAction("event")
					.setLabel(name)
					.build());	    		
	    	}
	    }
	    
	    @Override
	    public void trackScreen (String name) {
	    	Gdx.app.log("JunhgleBikeActivity", "trackScreen = " + name);
	    	if (tracker != null) {
			    // The screen name stays set on the tracker, so it also applies to later hits sent
			    // through it.
			    tracker.setScreenName(name);
			    tracker.send(new HitBuilders.AppViewBuilder().build());	    		
	    	}	    	
	    }	
	};

	/**
	 * Generic share, letting the user pick any app that takes plain text.
	 */
	private void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareTitle = "Jungle Bike";
		String shareBody = "Check out this great game : ";

		String body = shareBody + "https://play.google.com/store/apps/details?id=com.example.games.junglebike";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Builds a chooser limited to share targets whose package or activity name contains nameApp.
	 * If no activity handles a plain-text send at all, the method does nothing.
	 */
	private void shareApp(String nameApp) {
		List<Intent> targetedShareIntents = new ArrayList<Intent>();

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager()
		.queryIntentActivities(share, 0);
		if (!resInfo.isEmpty()){
			for (ResolveInfo info : resInfo) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareTitle = "Jungle Bike";
				String shareBody = "Check out this great game : ";

				String body = shareBody + "https://play.google.com/store/apps/details?id=com.example.games.junglebike";
				// Each match gets its own intent pinned to that package with setPackage.
				if (info.activityInfo.packageName.toLowerCase().contains(nameApp) ||
						info.activityInfo.name.toLowerCase().contains(nameApp)) {
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
					sharingIntent.setPackage(info.activityInfo.packageName);
					targetedShareIntents.add(sharingIntent);
				}
			}
			if (targetedShareIntents.size() == 0) {
				// no matching app, fall back to the generic chooser
				shareApp();
			} else {
				// With three matches, the first becomes the chooser's main intent and the other
				// two are passed as extra initial intents, so all three are offered.
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
				startActivity(chooserIntent);
			}
		}
	}

	
	/**
	 * Only toggles the container; the AdView inside is added when the ad loads.
	 */
	private void showBanner () {
		Gdx.app.log("mrbeanbikerActivity", "show banner");
		bannerContainer.setVisibility(View.VISIBLE);		
	}


	private void hideBanner(){
		Gdx.app.log("mrbeanbikerActivity", "hide banner");
		bannerContainer.setVisibility(View.GONE);
	}
	
	private AdListener bannerListener = new AdListener() {
		@Override
		public void onAdLoaded() {	
			Gdx.app.log("mrbeanbikerActivity", "banner loaded");
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);			
			// A successful refresh fires onAdLoaded again, and adding a view that already has a
			// parent throws, so the view is attached only on the first load.
			if (bannerView.getParent() == null) {
				bannerContainer.addView(bannerView, lp);		
			}
			super.onAdLoaded();
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			Gdx.app.log("mrbeanbikerActivity", "banner failed : " + errorCode);
			super.onAdFailedToLoad(errorCode);
		}
	};
	
	/**
	 * Routes by `useAdbuddiz`; loading and showing must use the same network, since showFullAds
	 * reads the same flag.
	 */
	private void loadFullAds () {
		if (useAdbuddiz) {
			Gdx.app.log("mrbeanbikerActivity", "loadFullAds adbuddiz");
			loadAdbuddiz();
		} else {
			Gdx.app.log("mrbeanbikerActivity", "loadFullAds admob");
			loadAdmobInterstitial();
		}		
	}

	private void showFullAds () {
		if (useAdbuddiz) {
			showAdbuddiz();
		} else {
			showAdmobInterstitial();
		}			
	}
	
	/**
	 * If AdMob interstitials are disabled, the flag is still set, so later loads do nothing until
	 * a show or failure clears it.
	 */
	private void loadAdmobInterstitial() {
		if (!interstitialHasInited) {
			interstitialHasInited = true;
			if (enableAdmobInterstitials) new AdmobInterstitialsTask().execute();

		} 
	}	

	/**
	 * When no interstitial has loaded yet, the flag stays set, so new load requests are skipped
	 * while the pending load is still in progress.
	 */
	private void showAdmobInterstitial() {
		if (interstitial != null) {	
			Gdx.app.log("mrbeanbikerActivity", "show interstitials");
			if (interstitial.isLoaded()) {
				interstitial.show();
				// Clearing the flag lets the next load request fetch a fresh ad for the same
				// reused InterstitialAd.
				interstitialHasInited = false;
			} else {
				Gdx.app.log("mrbeanbikerActivity", "... not loaded yet, skip it");
			}
		}
	}		
	
	private AdListener interstitialListener = new AdListener() {
		@Override
		public void onAdFailedToLoad(int errorCode) {	
			// fall back to AdBuddiz for full screen ads
			interstitialHasInited = false;
			// The next loadFullAds call then caches an AdBuddiz ad instead of retrying AdMob.
			useAdbuddiz = true;
			Gdx.app.log("mrbeanbikerActivity", "interstitial failed, code = " + errorCode);
		}
		
		@Override
		public void onAdLoaded() {
			Gdx.app.log("mrbeanbikerActivity", "interstitial loaded");
		}	
	};

	/**
	 * Builds the AdView in the background and configures and loads it in onPostExecute.
	 */
	private class AdmobBannerTask extends AsyncTask<Void, Void, AdView> {
		@Override
		protected AdView doInBackground(Void... params) {
			return new AdView(mrbeanbikerActivity.this);
		}
		@Override
		protected void onPostExecute(AdView result) {	
			bannerView = result;
			bannerView.setAdSize(AdSize.BANNER);
			bannerView.setAdUnitId(ADMOB_BANNER_KEY);				
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(ADMOB_BANNER_KEY).build();			
			bannerView.setAdListener(bannerListener);				
			bannerView.loadAd(adRequest);	
			
			Gdx.app.log("mrbeanbikerActivity", "load banner");
		}
	}

	/**
	 * Builds the request and, only on the first run, the shared InterstitialAd with its listener;
	 * later runs reuse that instance.
	 */
	private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest> {
		@Override
		protected AdRequest doInBackground(Void... params) {	
			Gdx.app.log("mrbeanbikerActivity", "init Interstitial");
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(ADMOB_INTERSTITIALS_KEY).build();
			if (interstitial == null) {
				interstitial = new InterstitialAd(mrbeanbikerActivity.this);
				interstitial.setAdUnitId(ADMOB_INTERSTITIALS_KEY);					
				interstitial.setAdListener(interstitialListener);		
			}			
			return adRequest;
		}
		@Override
		protected void onPostExecute(AdRequest result) {	
			// The loadAd call is made in onPostExecute rather than in doInBackground.
			if (result != null) {
				interstitial.loadAd(result);				
			}
		}
	}		
	

	/**
	 * Does nothing when no publisher key was set, so a show request then finds no ad ready.
	 */
	private void loadAdbuddiz () {		
		if (enableAdbuddiz) AdBuddiz.cacheAds(this);		
	}

	/**
	 * Shows only an ad that is already cached; otherwise the request is silently dropped.
	 */
	private void showAdbuddiz () {
		if (enableAdbuddiz && AdBuddiz.isReadyToShowAd(this)) AdBuddiz.showAd(this);
	}
	
	private AdBuddizDelegate adbuddizListener = new AdBuddizDelegate() {
			
		@Override
		public void didShowAd() {
			Gdx.app.log("mrbeanbikerActivity", "adbuddiz didShowAd");
		}
		
		@Override
		public void didHideAd() {
			Gdx.app.log("mrbeanbikerActivity", "adbuddiz didHideAd");
		}
		
		@Override
		public void didFailToShowAd(AdBuddizError error) {
			Gdx.app.log("mrbeanbikerActivity", "adbuddiz didFailToShowAd=" + error);	
			// Sends the next load back to AdMob, alternating between the networks as each one
			// fails.
			useAdbuddiz = false;
		}
		
		@Override
		public void didClick() {
		}
		
		@Override
		public void didCacheAd() {		
			Gdx.app.log("mrbeanbikerActivity", "adbuddiz didCacheAd");
		}
	};	
}
