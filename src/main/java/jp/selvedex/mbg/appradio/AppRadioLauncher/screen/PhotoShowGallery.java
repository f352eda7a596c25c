/*
 * A Gallery that moves exactly one item for each fling and ignores drag scrolling while
 * scrollEnabled is false. A fling is turned into a left or right D-pad key press, so Gallery's own
 * key handling does the step and its animation.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class PhotoShowGallery extends Gallery {

    /**
     * Nothing in this class sets it, so drag scrolls are always refused.
     */
    private boolean scrollEnabled = false;

    public PhotoShowGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	private boolean isFlingForward(MotionEvent event1, MotionEvent event2) {
		// True when the finger ended to the right of where it started, which moves to the previous
		// item.
		return (event2.getX() > event1.getX());
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
		// フリングを1枚分のキー移動に置き換える
		if( isFlingForward(e1, e2) ){
			// A rightward fling sends DPAD_LEFT and a leftward one sends DPAD_RIGHT, so the
			// content follows the finger.
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null );
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null );
		}
		// Always consumed, so Gallery's own fling, which could skip several items, never runs.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
        if(scrollEnabled) {
            return super.onScroll(e1, e2, x, y);
        } else {
            // Returning false leaves the drag unhandled, so the items stay in place during the
            // gesture.
            return false;
        }
	}
}
