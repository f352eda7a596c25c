/*
 * A LinearLayout holding an ExtBaseService supplied after construction through setService, while
 * touch events go straight to the standard LinearLayout handling.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class FullScreenView extends LinearLayout{
	public FullScreenView(Context context) {
		super(context);
	}
	/**
	 * Stays null until setService is called.
	 */
	private ExtBaseService service;
	public void setService(ExtBaseService service){
		this.service = service;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
