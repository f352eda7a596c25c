/*
 * LinearLayout that holds a service reference set through setService and passes touch events to
 * the default LinearLayout handling unchanged.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ServiceLayout extends LinearLayout {
    private ExtBaseService service;

    public ServiceLayout(Context context) {
        super(context);
    }

    public void setService(ExtBaseService service) {
        this.service = service;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
