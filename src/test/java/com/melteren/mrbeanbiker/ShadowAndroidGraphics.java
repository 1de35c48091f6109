/*
 * When Robolectric applies this shadow, AndroidGraphics.checkGL20 always returns true.
 */
package com.melteren.mrbeanbiker;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the device's GPU: the JVM has no EGL driver, so the OpenGL ES 2.0 check passes. */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20 () {
		return true;
	}
}
