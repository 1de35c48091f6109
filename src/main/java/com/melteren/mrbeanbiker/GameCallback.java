/*
 * Carries game requests to the host as integer codes, plus event names and screen names.
 */
package com.melteren.mrbeanbiker;

/** The numbered requests and analytics calls that the game sends to its host activity. */
public interface GameCallback {
	void sendMessage (int message);

	void sendEvent (String name);

	void trackScreen (String name);
}
