package com.solrelio.weblinkserver;

import android.app.Application;

/**
 * Stand-in for the WebLink server SDK's Application base class, which no registry serves. It keeps
 * the mode set through setMode and is otherwise a plain Application.
 */
public class WLServerApp extends Application {

	private static int mode = 0;

	public static void setMode(int value) {
		mode = value;
	}

	public static int getMode() {
		return mode;
	}
}
