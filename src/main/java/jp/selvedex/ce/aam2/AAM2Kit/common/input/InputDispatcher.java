/*
 * Static router from event objects to one shared InputEventManager. deliverEvent sorts events by
 * type, motion events pass through the motionEnabled gate, and both kinds reach the manager with
 * sync false. setEventManager must run before the first event, or the dispatch methods throw
 * IllegalStateException.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.input;

import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;

public class InputDispatcher
{
    private static InputEventManager inputManager = null;
    private static boolean motionEnabled = true;

    public static void dispatchKey(KeyEvent event)
    {
        if (inputManager == null)
        {
            throw new IllegalStateException("PEventInputManager is null!");
        }

        inputManager.dispatchKeyEvent(event, false);
    }

    public static void dispatchMotion(MotionEvent event)
    {
        // This check runs before the manager check, so with motion disabled, events are dropped
        // even when no manager is set.
        if (InputDispatcher.motionEnabled == false)
        {
            return;
        }

        if (inputManager == null)
        {
            throw new IllegalStateException("PEventInputManager is null!");
        }

        inputManager.dispatchMotionEvent(event, false);
    }

    public static void deliverEvent(Object event)
    {
        // A null event is logged and dropped. Objects that are neither a MotionEvent nor a
        // KeyEvent fall through both branches and are dropped without a log.
        if (event == null)
        {
            AppLog.error("deliverEvent: Event to be delivered is null\t");
            return;
        }

        if (event instanceof MotionEvent)
        {
            dispatchMotion((MotionEvent) event);
        }
        else if (event instanceof KeyEvent)
        {
            dispatchKey((KeyEvent) event);
        }
    }

    public static void setEventManager(InputEventManager manager)
    {
        inputManager = manager;
    }
}
