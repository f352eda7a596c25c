package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class PressStateTouchListener2 implements View.OnTouchListener
{
	private final AppHistoryActivity activity;
	
	PressStateTouchListener2(AppHistoryActivity activity) {
        this.activity = activity;
	}
	
    /**
     * Sets iconImage pressed on down and clears it on up, cancel or any other action. A move
     * outside the view's global bounds clears it too. Returning false lets the view still handle
     * the event.
     */
    public boolean onTouch(View v, MotionEvent event)
    {
        Rect rect = new Rect();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN: {
                activity.iconImage.setPressed(true);
                break;
            }
            
            case MotionEvent.ACTION_MOVE: {
                v.getGlobalVisibleRect(rect, new Point());       
				if(!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
					activity.iconImage.setPressed(false);
				}
                break;
            }

            default: {
                activity.iconImage.setPressed(false);
                break;
            }
                
        }
        return false;
    }
}
