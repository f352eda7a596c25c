/*
 * A button that starts a repeat sequence once a long click is recognised, posting RepeatRunnable
 * to report to an ItemActionCallback. performLongClick stamps the press start and zeroes the
 * counter. notifyRepeat hands the callback the elapsed time and a running count, or -1 for the
 * final report. Releasing the touch, or the centre or Enter key, removes the pending runnable and
 * clears pressStartTime.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

public class RepeatingButton extends Button {

	/**
	 * Passed to the callback and then incremented on each non-final notifyRepeat; performLongClick
	 * resets it to 0.
	 */
	private int repeatCount;
	/**
	 * Set when a long click starts and cleared to 0 on release; notifyRepeat measures the elapsed
	 * time from it.
	 */
	private long pressStartTime;
	private ItemActionCallback repeatListener;
	
	/**
	 * Defaults to 500 and is replaced by the interval given to setOnRepeatListener.
	 */
	long repeatInterval = 500;
	private Runnable repeatRunnable = new RepeatRunnable(this);
   
    public RepeatingButton(Context context) {
        this(context, null);
    }

    public RepeatingButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public RepeatingButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        setFocusable(true);
        setLongClickable(true);
    }    
    
    /**
     * Elapsed time comes from the elapsedRealtime clock. The count argument is -1 when lastOne is
     * true; otherwise it is the count before incrementing, so the first repeat reports 0 and the
     * next 1. Nothing is sent without a listener.
     */
    final void notifyRepeat(boolean lastOne) {
       
        long repeatDuration = SystemClock.elapsedRealtime() - pressStartTime;
        if (repeatListener != null) {
            repeatListener.onItemAction(this, repeatDuration,
                    lastOne ? -1 : repeatCount++);
        }
    }
 
   

    public void setOnRepeatListener(ItemActionCallback l, long interval) {
        repeatListener = l;
        this.repeatInterval = interval;
    }

	/* (non-Javadoc)
	 * @see android.view.KeyEvent.Callback#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Centre and Enter are always reported as handled, whatever the superclass returns; other
		// keys pass the superclass result through.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			super.onKeyDown(keyCode, event);
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/* (non-Javadoc)
	 * @see android.view.KeyEvent.Callback#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
	        // need to cancel the repeater if we get a keyup
			removeCallbacks(repeatRunnable);
	        if (pressStartTime != 0) {
	            pressStartTime = 0;
	        }
			break;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Lifting the finger removes any pending repeat before normal touch handling runs, so
		// repeats stop on release.
		if (event.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(repeatRunnable);
            if (pressStartTime != 0) {
                pressStartTime = 0;
            }
		}
		return super.onTouchEvent(event);
	}

	/**
     * As soon as the user starts a long-click, fire and begin the "long-click
     * repeat" sequence.
     * {@inheritDoc}
	 */
	@Override
	public boolean performLongClick() {
        // Stamps the start time, restarts the count at 0 and posts the runnable immediately. The
        // superclass is not called, so no OnLongClickListener runs, and returning true consumes
        // the long click.
        pressStartTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        post(repeatRunnable);
        return true;
	}
}
