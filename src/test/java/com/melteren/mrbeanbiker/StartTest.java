package com.melteren.mrbeanbiker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsFullscreenWithGameAndHiddenBanner () {
		mrbeanbikerActivity activity = Robolectric.setupActivity(mrbeanbikerActivity.class);
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ViewGroup main = (ViewGroup)activity.findViewById(android.R.id.content);
		main = (ViewGroup)main.getChildAt(0);
		assertEquals(2, main.getChildCount());
		ViewGroup banner = (ViewGroup)main.getChildAt(1);
		assertEquals(View.GONE, banner.getVisibility());
		ShadowLooper.idleMainLooper();
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}
}
