// Stand-in for the vendor's WebLink server library (not available). The real class is the
// Application of a WebLink server app (a video-streaming engine, not rebuilt here); this one is
// a plain Application that keeps the mode set with setMode.
package com.solrelio.weblinkserver;

import android.app.Application;

public class WLServerApp extends Application {
    private static int mode;

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static int getMode() {
        return mode;
    }
}
