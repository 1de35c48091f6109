/*
 * Launches the activity under Robolectric, takes the game from Gdx, and drives the activity
 * through the game's callback. The tests check banner visibility, started intents and counted log
 * lines. send idles the main looper after each message because the ad classes report loading
 * through posted runnables, so a bare sendMessage leaves those callbacks pending. Log lines are
 * matched by exact text under any tag, so each count covers every class that logs the same words.
 */
package com.melteren.mrbeanbiker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class mrbeanbikerActivityTest {
	private mrbeanbikerActivity activity;
	private JungleBike game;
	private ViewGroup main, banner;

	@Before
	public void launch () {
		// Runs AsyncTask work on the calling thread, so background tasks finish before the call
		// that starts them returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.setupActivity(mrbeanbikerActivity.class);
		// The cast assumes the application listener the activity registered is the JungleBike.
		game = (JungleBike)Gdx.app.getApplicationListener();
		// The content view's first child is the activity's layout, and its second child is the
		// banner container, whose first child is expected to be the AdView.
		main = (ViewGroup)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		banner = (ViewGroup)main.getChildAt(1);
		// Delivers whatever launch posted to the main thread, so each test starts from a settled
		// state.
		ShadowLooper.idleMainLooper();
	}

	private void send (int message) {
		// The callback is the field JungleBike keeps package-visible, so messages reach the
		// activity without touches or rendering.
		game.callback.sendMessage(message);
		ShadowLooper.idleMainLooper();
	}

	/** How many log lines, under any tag, are exactly this message. */
	private static int logged (String message) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.equals(message)) count++;
		}
		return count;
	}

	@Test
	public void startsFullscreenWithGameAndHiddenBanner () {
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(2, main.getChildCount());
		assertEquals(View.GONE, banner.getVisibility());
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void oneShowsAndTwoHidesBanner () {
		send(1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		send(2);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void fullScreenAdsLoadShowAndFallBack () throws Exception {
		// Without idling, the posted load has not run yet, so the 4 that follows finds no ad and
		// is skipped.
		game.callback.sendMessage(3);
		game.callback.sendMessage(4);
		assertEquals(1, logged("... not loaded yet, skip it"));
		send(3);
		assertEquals(1, logged("init Interstitial"));
		assertEquals(1, logged("interstitial loaded"));
		send(4);
		assertEquals(1, logged("show"));

		// The private listener is read by reflection so the test can report a failed load
		// directly.
		Field listener = mrbeanbikerActivity.class.getDeclaredField("interstitialListener");
		listener.setAccessible(true);
		send(3);
		((AdListener)listener.get(activity)).onAdFailedToLoad(3);
		send(3);
		send(4);
		// A show from either ad class logs the same text, so the show count would rise for either
		// one.
		assertEquals(1, logged("loadFullAds adbuddiz"));
		assertEquals(2, logged("init Interstitial"));
		assertEquals(1, logged("show"));
	}

	@Test
	public void fiveOpensStorePage () {
		send(5);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.games.junglebike", intent.getDataString());
	}

	/**
	 * Each app is written as package/class, and text without a slash throws. Each call replaces
	 * the text/plain ACTION_SEND answers, and a call with no arguments leaves none.
	 */
	private void install (String... apps) {
		List<ResolveInfo> infos = new ArrayList<ResolveInfo>();
		for (String app : apps) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = app.split("/")[0];
			info.activityInfo.name = app.split("/")[1];
			infos.add(info);
		}
		shadowOf(activity.getPackageManager()).setResolveInfosForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), infos);
	}

	/** The title of the chooser that the message starts, then the packages of its target and initial intents. */
	private List<String> shareTargets (int message) {
		send(message);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		List<String> packages = new ArrayList<String>();
		packages.add(chooser.getStringExtra(Intent.EXTRA_TITLE));
		packages.add(((Intent)chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		Parcelable[] initial = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		// The null check covers choosers without initial intents, which yield only the title and
		// the target package.
		for (int i = 0; initial != null && i < initial.length; i++) packages.add(((Intent)initial[i]).getPackage());
		return packages;
	}

	@Test
	public void sixAndSevenShareToMatchingApps () {
		install("com.facebook.katana/com.facebook.Share", "com.chat/com.chat.FaceShare", "com.twitter.android/com.twitter.Post", "com.mail/com.mail.Send");
		// With four apps installed, 6 picks the facebook package and com.chat, 7 picks only the
		// twitter package, and the mail app matches neither.
		assertEquals(Arrays.asList("Select app to share", "com.facebook.katana", "com.chat"), shareTargets(6));
		assertEquals(Arrays.asList("Select app to share", "com.twitter.android"), shareTargets(7));
		install("com.mail/com.mail.Send");
		// With no matching app, the chooser falls back to the title Share via and a target with no
		// package.
		assertEquals(Arrays.asList("Share via", null), shareTargets(7));
		install();
		send(6);
		// With no apps at all, 6 starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void otherCodeChangesNothing () {
		int logs = ShadowLog.getLogs().size();
		send(8);
		assertEquals(View.GONE, banner.getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// An unknown code may add exactly one log line and nothing more.
		assertEquals(logs + 1, ShadowLog.getLogs().size());
	}

	@Test
	public void gameSendsItsRequests () {
		send(3);
		send(1);
		// Band 0 sends 2 and starts the ride, so the banner shown by the 1 above is hidden again.
		game.tap(0);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(1, logged("trackScreen = ride"));
		// Any band ends the ride. The 4 shows the ad loaded by the earlier 3, then the menu sends
		// 1 and 3 again, which gives the visible banner and the second init.
		game.tap(2);
		assertEquals(1, logged("show"));
		assertEquals(1, logged("trackScreen = menu"));
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(2, logged("init Interstitial"));
		game.tap(1);
		game.tap(2);
		game.tap(3);
		// Only 5 is checked as a started activity; 6 and 7 are checked through the events they
		// log.
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals(1, logged("sendEvent = fb_share"));
		assertEquals(1, logged("sendEvent = twitter_share"));
	}
}
