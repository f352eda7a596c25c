/*
 * A LinearLayout that keeps an ExtBaseService given through setService and passes each touch event
 * to LinearLayout's own handling.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class OverlayLayout extends LinearLayout {
	
	private ExtBaseService service;
	
	public void setService( ExtBaseService extBaseService) {
		service = extBaseService;
	}
			
	public OverlayLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result =  super.onTouchEvent(event);
		
		return result;
		
	}

}
