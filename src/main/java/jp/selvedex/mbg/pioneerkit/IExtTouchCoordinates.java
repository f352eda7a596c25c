/*
 * Callback interface that receives a MotionEvent after its coordinates are converted.
 */
package jp.selvedex.mbg.pioneerkit;

import android.view.MotionEvent;

public interface IExtTouchCoordinates {
	/**
	 * MotionEventと座標系を変換して通知する
	 */
	public void onReceiveTouchCoordinates(MotionEvent e) ;
}
