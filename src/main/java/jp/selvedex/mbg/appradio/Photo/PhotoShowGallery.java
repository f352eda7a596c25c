package jp.selvedex.mbg.appradio.Photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * Class for showing the photo gallery.<BR>
 */
public class PhotoShowGallery extends Gallery {

    /** Flicking flag for screen */
    private boolean scrollEnabled = false;
    
    /**
     * PhotoShowGallery constructor.<BR>
     * @param context Context
     * @param attrs AttributeSet
     */
    public PhotoShowGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Is jug for flicking to right or not.<BR>
     * @param e1 MotionEvent
     * @param e2 MotionEvent
     * @return boolean if flicking to the right -> true, different case -> false
     */
    private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
        // Equal X positions count as a left swipe, so a purely vertical fling moves to the next
        // item.
        if(e2.getX()>e1.getX()) {
            return true;
        }else {
            return false;
        }
    }
    
    /**
     * Mehtod for screen scrolling when flicking.<BR>
     * @param scrollEnabled boolean if enable scroll -> true, different case -> false
     * @return None
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled  = scrollEnabled;
    }

    /**
     * Occurs when touch move.<BR>
     * @param e1 MotionEvent
     * @param e2 MotionEvent
     * @param velocityX float
     * @param velocityY float
     * @return boolean if success -> true, different case -> false
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode;
        ExtScreenLog.debug("PhotoShowGallery_onFling_in ");
        // A right swipe maps to DPAD_LEFT, the previous item; any other direction maps to
        // DPAD_RIGHT. Each fling therefore steps exactly one item instead of a free fling.
        if(isSwipeRight(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        }else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }  
        this.onKeyDown(keyCode, null);
        ExtScreenLog.debug("PhotoShowGallery_onFling_out ");
        // The fling is always consumed and steps an item even when scrollEnabled is false.
        return true;
    }

    /**
     * Occurs when touch scroll.<BR>
     * @param e1 MotionEvent
     * @param e2 MotionEvent
     * @param x float
     * @param y float
     * @return boolean if success -> true, different case -> false
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
        boolean result;
        ExtScreenLog.debug("PhotoShowGallery_onScroll_in ");
        // A drag follows the finger only while enabled. Otherwise the gallery does not move and
        // false is returned.
        if(scrollEnabled) {
            result = super.onScroll(e1, e2, x, y);
        }else {
            ExtScreenLog.debug("PhotoShowGallery_onScroll_out ");
            result = false;
        }
        return result;
    }
    
    
}
