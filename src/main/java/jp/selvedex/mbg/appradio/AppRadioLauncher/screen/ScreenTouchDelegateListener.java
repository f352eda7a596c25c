/*
 * Routes each touch on its view to the activity's processTouch. The view then goes on with its own
 * handling of the event.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.MotionEvent;
import android.view.View;

class ScreenTouchDelegateListener implements View.OnTouchListener
{
	private final AppHistoryActivity activity;
	
	ScreenTouchDelegateListener(AppHistoryActivity activity) {
        this.activity = activity;
	}
	
    public boolean onTouch(View v, MotionEvent event)
    {
        // Hand the event to the activity without consuming it
        activity.processTouch(v,event);
        return false;
    }
}
