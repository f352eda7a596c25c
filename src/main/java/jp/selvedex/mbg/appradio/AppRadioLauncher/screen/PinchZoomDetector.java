/*
 * Turns successive two-finger MotionEvents into incremental pinch scale factors. scale keeps the
 * previous finger distance, and scaling records whether a pinch is under way.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.MotionEvent;

import java.util.Vector;

public class PinchZoomDetector
{

    boolean scaling;
    float scale;
    Vector points;

    public PinchZoomDetector()
    {
        scale = 0.0F;
        scaling = false;
        points = new Vector();
    }

    private float distance(TouchPoint touchpoint, TouchPoint touchpoint1)
    {
        // Euclidean distance: points (0,0) and (3,4) give 5.
        return (float)Math.sqrt((touchpoint.x - touchpoint1.x) * (touchpoint.x - touchpoint1.x) + (touchpoint.y - touchpoint1.y) * (touchpoint.y - touchpoint1.y));
    }

    public float getScaleFactor(MotionEvent motionevent)
    {
        float f = 1.0F;
        // Any pointer count other than two ends the pinch and returns 1.
        if(motionevent.getPointerCount() != 2)
        {
            scaling = false;
            scale = 0.0F;
        } else
        {
            float dist = distance(new TouchPoint(this, motionevent.getX(0), motionevent.getY(0)), new TouchPoint(this, motionevent.getX(1), motionevent.getY(1)));
            if(!scaling)
            {
                scale = dist;
                scaling = true;
            } else
            if(0.0F != scale)
            {
                scaling = true;
                // The factor is relative to the previous event, not to the pinch start: distances
                // 100, 120 and 150 return 1, 1.2 and then 1.25. If the first distance was 0, this
                // branch is skipped and 1 is returned until the pinch ends.
                f = dist / scale;
                scale = dist;
            }
        }
        return f;
    }

    public void reset()
    {
        scale = 0.0F;
        scaling = false;
    }
}
