/*
 * Static state shared by the event classes: the local screen size in pixels, the remote touch
 * range PPMotionEvent scales between, and the ready flag KeyEventSender checks.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class WindowInfo
{
    // Pixel
    public static int windowWidth = 0;
    /**
     * Both sizes stay 0 until updateWindowSize runs, and until then toMotionEvent maps every touch
     * to 0.
     */
    public static int windowHeight = 0;
    public static int windowOffsetX = 0;
    public static int windowOffsetY = 0;

    public static boolean ready = false;

    // Touch Control Range External , default value
    public static int touchMaxX = 0x7fff;
    public static int touchMaxY = 0x7fff;
    public static int touchSizeX = 0x7fff;
    public static int touchSizeY = 0x7fff;

    public WindowInfo() {
    }

    /**
     * Reads the default display's current metrics and resets the offsets to 0; a null context
     * leaves every value unchanged.
     */
    public static void updateWindowSize(Context context) {
        if (context != null) {

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            windowWidth = metrics.widthPixels;
            windowHeight = metrics.heightPixels;
            windowOffsetX = 0;
            windowOffsetY = 0;

            ExtScreenLog.debug("localWindowSize " + windowWidth + " : " + windowHeight);
        }
    }

    public static void setReady(boolean flag) {
        ready = flag;
    }
}
