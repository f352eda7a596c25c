/*
 * Chooses and converts the SDK-specific motion and key wrappers that EventDispatcher fills from
 * incoming packets. The local SDK level is read once in the static initializer. isSdkInRange
 * compares the sender's level with it by band (5 to 8, 9 to 10). When the bands differ, the adjust
 * methods convert the wrapper that the create methods built.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.os.Build;

import jp.selvedex.mbg.appradio.AppRadioService.event.sdkspecial.PPKeyEvent_ECLAIR_FROYO;
import jp.selvedex.mbg.appradio.AppRadioService.event.sdkspecial.PPKeyEvent_GINGERBREAD;
import jp.selvedex.mbg.appradio.AppRadioService.event.sdkspecial.PPMotionEvent_ECLAIR_FROYO;
import jp.selvedex.mbg.appradio.AppRadioService.event.sdkspecial.PPMotionEvent_GINGERBREAD;

public class EventFactory
{
    private static int sdkVersion = 0;

    static
    {
        sdkVersion = Build.VERSION.SDK_INT;
    }

    public EventFactory() {
    }

    public static PPKeyEvent adjustKeyEvent(PPKeyEvent event, int sdk) {
        if (sdk <= sdkVersion) {
        }
        return event;
    }

    /**
     * Converts in one direction only. A sender above the local level holding a GINGERBREAD wrapper
     * gets its peer, and a sender below holding an ECLAIR_FROYO wrapper gets the GINGERBREAD form.
     * Equal levels, null and every other combination return the input unchanged. Example: sender 8
     * on a local 10 builds ECLAIR_FROYO and gets asGingerbread.
     */
    public static PPMotionEvent adjustMotionEvent(PPMotionEvent event, int sdk) {
        if (event != null) {
            if (sdk > sdkVersion) {
                if (event instanceof PPMotionEvent_GINGERBREAD) {
                    event = ((PPMotionEvent_GINGERBREAD) event).getPeer();
                }
            } else if (sdk < sdkVersion) {
                if (event instanceof PPMotionEvent_ECLAIR_FROYO) {
                    event = ((PPMotionEvent_ECLAIR_FROYO) event).asGingerbread();
                }
            }
        }

        return event;
    }

    /**
     * Any sender level outside 5 to 10 reports false, so EventDispatcher always runs the adjust
     * step for it; for example, sender 11 on a local 10.
     */
    public static boolean isSdkInRange(int sdk) {
        boolean res = true;

        if ((sdk >= 5) && (sdk < 9)) {
            res = (sdkVersion >= 5) && (sdkVersion < 9);
        } else if ((sdk >= 9) && (sdk <= 10)) {
            res = (sdkVersion >= 9) && (sdkVersion <= 10);
        } else {
            res = false;
        }

        return res;
    }

    /**
     * Levels 9, 10 and above get the GINGERBREAD wrapper; 8 and every other level, including 0 or
     * negative values, get ECLAIR_FROYO.
     */
    public static PPMotionEvent createMotionEvent(int sdk) {
        PPMotionEvent event = null;

        if (sdk > 10) {
            event = new PPMotionEvent_GINGERBREAD();
        } else {
            switch (sdk) {
                case 8:
                    event = new PPMotionEvent_ECLAIR_FROYO();
                    break;
                case 9:
                case 10:
                    event = new PPMotionEvent_GINGERBREAD();
                    break;
                default:
                    event = new PPMotionEvent_ECLAIR_FROYO();
                    break;
            }
        }

        return event;
    }

    /**
     * Unlike createMotionEvent, levels above 10 fall to the default ECLAIR_FROYO wrapper; only 9
     * and 10 get GINGERBREAD.
     */
    public static PPKeyEvent createKeyEvent(int sdk) {
        PPKeyEvent event = null;

        switch (sdk) {
            case 8:
                event = new PPKeyEvent_ECLAIR_FROYO();
                break;
            case 9:
            case 10:
                event = new PPKeyEvent_GINGERBREAD();
                break;
            default:
                event = new PPKeyEvent_ECLAIR_FROYO();
                break;
        }

        return event;
    }
}
