package com.facebook;

import android.content.Context;

/**
 * Plain stand-in for the Facebook sign-in SDK, which is not rebuilt: initialisation only records
 * that it ran.
 */
public final class FacebookSdk {

	private static boolean initialized = false;

	public static synchronized void sdkInitialize(Context context) {
		initialized = true;
	}

	public static synchronized boolean isInitialized() {
		return initialized;
	}
}
