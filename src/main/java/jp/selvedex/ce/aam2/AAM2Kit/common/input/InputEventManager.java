/*
 * Abstract base for managers that receive dispatched key and motion events. Subclasses implement
 * the three abstract methods and set initialized themselves.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.input;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class InputEventManager
{
    protected boolean initialized = false;

    public abstract boolean dispatchKeyEvent(KeyEvent event, boolean sync);

    public abstract boolean dispatchMotionEvent(MotionEvent event, boolean sync);

    public abstract boolean initialize(Context context);

    /**
     * Throws until a subclass has set initialized to true, because the base class never sets it.
     */
    protected void checkInitialized()
    {
        if (!initialized)
        {
            throw new IllegalStateException("PEventInputManager hasn't been initialized!");
        }
    }
}
