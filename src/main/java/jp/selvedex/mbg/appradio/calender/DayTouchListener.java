/*
 * Gives a day cell in the month view press feedback by dimming its background while it is touched.
 * It also records where the press began on days.scrollLayout.
 */
package jp.selvedex.mbg.appradio.calender;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * Detects and responds to when the user touches a day in the Days view
 */
class DayTouchListener
        implements View.OnTouchListener
{
    /**
     * {@link Days} instance
     */
    final Days days;

    /**
     * Constructor
     * @param d Days instance
     */
    DayTouchListener(Days d)
    {
        super();

        days = d;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Alpha 150 of 255 dims the background. The raw X goes into both downX and
                // lastTouchX, so tracking starts from the press point.
                v.getBackground().setAlpha(150);
                v.invalidate();
                days.scrollLayout.downX = event.getRawX();
                days.scrollLayout.lastTouchX = event.getRawX();
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                v.getBackground().setAlpha(255);
                v.invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                Point offsets = new Point();
                // Fills days.hitRect with the view's visible area in screen coordinates, which can
                // be compared with getRawX and getRawY.
                v.getGlobalVisibleRect(days.hitRect, offsets);
                // Dragging out of the cell restores full opacity; moving back in does not dim it
                // again.
                if (!days.hitRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    v.getBackground().setAlpha(255);
                    v.invalidate();
                }

                break;
            }
            // Other actions, such as cancel, also restore full opacity.
            default:
            {
                v.getBackground().setAlpha(255);
                v.invalidate();
            }
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling, including
        // click detection, still runs.
        return false;
    }
}
