package jp.selvedex.ce.aam2.AAM2Kit;

import android.view.MotionEvent;

/**
 * Each touch arrives as an Android MotionEvent, passed on as received.
 */
public interface IAAM2TouchCoordinates {
	/**
	 * タッチ座標の通知を受ける
	 * 
	 * @param epp current MotionEvent
	 * @return none
	 */
	public void onAAM2ReceiveTouchCoordinates(MotionEvent epp);
}
