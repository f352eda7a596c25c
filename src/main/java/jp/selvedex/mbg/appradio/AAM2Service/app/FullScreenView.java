/*
 * A LinearLayout that holds an ExtBaseService given through setService, while touch handling
 * defers to LinearLayout's default.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class FullScreenView extends LinearLayout {
    private ExtBaseService service;
    public FullScreenView(Context context) {
        super(context);
    }
    
    public void setService(ExtBaseService service) {
        this.service = service;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ExtBaseService service = this.service;
        return super.onTouchEvent(event);
    }
}
