package jp.selvedex.mbg.pioneerkit.common.event;

import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * Hands events that reach an SDK client to its PEventInputManager (set by ExtDeviceServiceIF.init):
 * MotionEvent to injectPointerEvent, KeyEvent to injectKeyEvent; other objects are dropped.
 */
public class EventDeliver {

    private static PEventInputManager inputManager = null;

    public static void setPEventInputManager(PEventInputManager manager) {
        inputManager = manager;
    }

    public static void deliverEvent(Object event) {
        if (event == null) {
            ExtScreenLog.errorMessage("deliverEvent: Event to be delivered is null\t");
        } else if (inputManager == null) {
            throw new IllegalStateException("PEventInputManager is null!");
        } else if (event instanceof MotionEvent) {
            inputManager.injectPointerEvent((MotionEvent) event, false);
        } else if (event instanceof KeyEvent) {
            inputManager.injectKeyEvent((KeyEvent) event, false);
        }
    }
}
