package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Plain stand-in for the Flurry analytics agent, which is not rebuilt: sessions and events are
 * accepted and dropped.
 */
public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId) {
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
	}
}
