package jp.selvedex.mbg.appradio.map;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * @ClassName: MapTouchBlocker
 * @Description:  block event
 */

class MapTouchBlocker implements View.OnTouchListener {

    @SuppressWarnings("unused")
    final AndroidStyleMainMapActivity activity;
    /**
     * コンストラクタ
     * @param mainActivity
     * */
    MapTouchBlocker(AndroidStyleMainMapActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * (非JavaDoc) <P>Title: onTouch</P>
     * <P>Description: </P>
     * @param v
     * @param event
     * @return
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so the view this is attached to never handles
        // touches itself.
        return true;
    }

}
