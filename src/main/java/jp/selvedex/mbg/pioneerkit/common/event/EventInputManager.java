/*
 * Abstract base for the component that EventDispatcher forwards key and motion events to;
 * subclasses supply initialize and the two event handlers.
 */
package jp.selvedex.mbg.pioneerkit.common.event;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class EventInputManager {
    
    protected boolean initialized = false;
    
    public abstract boolean initialize(Context context);

    public abstract boolean onMotionEvent(MotionEvent event, boolean addTouchKeys);

    public abstract boolean onKeyEvent(KeyEvent keyEvent, boolean addDirectionKeys);
    
    /**
     * Throws until a subclass sets initialized to true, since the base class never sets it.
     */
    protected void checkInitialized()
    {
        if (!initialized) {
            throw new IllegalStateException("PEventInputManager hasn't been initialized!");
        }
    }
    
}
