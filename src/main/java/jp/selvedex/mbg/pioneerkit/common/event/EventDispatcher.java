/*
 * Routes input events from EventHandler to a single process-wide EventInputManager held in a
 * static field. deliverEvent sorts objects by type and sends MotionEvents and KeyEvents to the
 * matching dispatch method. That method forwards to the manager with false as the second argument
 * and ignores its boolean result. setInputManager has to be called first, because dispatching with
 * no manager throws IllegalStateException.
 */
package jp.selvedex.mbg.pioneerkit.common.event;

import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class EventDispatcher {

    private static EventInputManager inputManager = null;
    private static boolean enabled = true;

    public static void dispatchKeyEvent(KeyEvent event)
    {
        if (inputManager == null) {
            throw new IllegalStateException("PEventInputManager is null!");
        }
        inputManager.onKeyEvent(event, false);
    }

    public static void dispatchMotionEvent(MotionEvent event)
    {
        // Only motion events check the enabled flag; key events are forwarded regardless of it.
        if (enabled) {
            if (inputManager == null) {
                throw new IllegalStateException("PEventInputManager is null!");
            }
            inputManager.onMotionEvent(event, false);
        }
    }
    
    public static void deliverEvent(Object event)
    {
        if (event == null) {
            ExtScreenLog.errorMessage("deliverEvent: Event to be delivered is null\t");
        } else {
            // Objects of any other type are dropped without a log message.
            if (event instanceof MotionEvent) {
                dispatchMotionEvent((MotionEvent) event);
            } else if (event instanceof KeyEvent) {
                dispatchKeyEvent((KeyEvent) event);
            }
        }
        
    }
    
    public static void setInputManager(EventInputManager inputManager)
    {
        EventDispatcher.inputManager = inputManager;
    }

}
