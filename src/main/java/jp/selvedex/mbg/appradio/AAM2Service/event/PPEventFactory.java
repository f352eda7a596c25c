/*
 * Selects and converts SDK-specific PP event implementations. API levels 5 to 8 use the
 * ECLAIR_FROYO classes and 9 to 10 the GINGERBREAD classes; sdkCompatible reports whether a level
 * falls in the same group as the running device. The create methods pick the implementation for a
 * given level. transformMotionEvent converts an event from a sender on a different level into the
 * other group's form, and transformKeyEvent returns its input as is.
 */
package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.os.Build;

import jp.selvedex.mbg.appradio.AAM2Service.event.sdkspecial.PPKeyEvent_ECLAIR_FROYO;
import jp.selvedex.mbg.appradio.AAM2Service.event.sdkspecial.PPKeyEvent_GINGERBREAD;
import jp.selvedex.mbg.appradio.AAM2Service.event.sdkspecial.PPMotionEvent_ECLAIR_FROYO;
import jp.selvedex.mbg.appradio.AAM2Service.event.sdkspecial.PPMotionEvent_GINGERBREAD;

public class PPEventFactory {
    private static int s_sdkver = Build.VERSION.SDK_INT;

    // in the same category, sdk version is compatible
    public static boolean sdkCompatible(int sdkver) {
        boolean ret = false;

        // Levels outside 5 to 10 are never compatible, even with themselves: 11 on a level-11
        // device returns false.
        if (sdkver >= 5 && sdkver < 9) {
            if (s_sdkver >= 5 && s_sdkver < 9)
                ret = true;
        } else if (sdkver >= 9 && sdkver <= 10) {
            if (s_sdkver >= 9 && s_sdkver <= 10)
                ret = true;
        }

        return ret;
    }

    public static PPMotionEvent createPPMotionEvent(int sdkver) {
        PPMotionEvent motionEvent = null;
        // Levels above 10 get the GINGERBREAD motion class, and levels below 5 reach the default
        // ECLAIR_FROYO case.
        if (sdkver > 10) {
            motionEvent = new PPMotionEvent_GINGERBREAD();
        } else {
            switch (sdkver) {
                case 5:
                case 6:
                case 7:
                case 8:
                    motionEvent = new PPMotionEvent_ECLAIR_FROYO();
                    break;
                case 9:
                case 10:
                    motionEvent = new PPMotionEvent_GINGERBREAD();
                    break;
                default:
                    motionEvent = new PPMotionEvent_ECLAIR_FROYO();
                    break;
            }
        }

        return motionEvent;
    }

    public static PPKeyEvent createPPKeyEvent(int sdkver) {
        PPKeyEvent keyEvent = null;

        // Unlike motion events, key events for levels above 10 reach the default and get the
        // ECLAIR_FROYO class.
        switch (sdkver) {
            case 5:
            case 6:
            case 7:
            case 8:
                keyEvent = new PPKeyEvent_ECLAIR_FROYO();
                break;
            case 9:
            case 10:
                keyEvent = new PPKeyEvent_GINGERBREAD();
                break;
            default:
                keyEvent = new PPKeyEvent_ECLAIR_FROYO();
                break;
        }

        return keyEvent;
    }

    public static PPMotionEvent transformMotionEvent(PPMotionEvent motionEvent,
                                                     int sourcesdkver) {
        if (motionEvent == null)
            return motionEvent;

        PPMotionEvent newEvent = motionEvent;

        // Only the raw level comparison is used, not the grouping. A sender at 10 with the device
        // at 9 turns a GINGERBREAD event into ECLAIR_FROYO; a sender at 8 with the device at 9
        // turns ECLAIR_FROYO into GINGERBREAD. Equal levels, or an event already of the target
        // class, return the input object.
        if (sourcesdkver > s_sdkver) {
            if (motionEvent instanceof PPMotionEvent_GINGERBREAD) {
                newEvent = ((PPMotionEvent_GINGERBREAD) motionEvent)
                        .createEclair_Froyo_Event();
            }
        } else if (sourcesdkver < s_sdkver) {
            if (motionEvent instanceof PPMotionEvent_ECLAIR_FROYO) {
                newEvent = ((PPMotionEvent_ECLAIR_FROYO) motionEvent)
                        .createGingerbread_Event();
            }
        }

        return newEvent;
    }

    public static PPKeyEvent transformKeyEvent(PPKeyEvent keyEvent,
                                               int sourcesdkver) {
        // The result is the same reference for every sourcesdkver, including null.
        PPKeyEvent newEvent = keyEvent;
        if (sourcesdkver > s_sdkver) {
            // key events are passed through unchanged
        } else if (sourcesdkver < s_sdkver) {
            // key events are passed through unchanged
        }

        return newEvent;
    }
}
