/*
 * Turns a received protocol packet back into a real input event and delivers it locally. PProtocol
 * unpacks and checks the packet. Its type picks a motion (1) or key (2) PP object built for the
 * sender's SDK level, which is converted when PPEventFactory judges the two levels incompatible.
 * The PP object is then written to a Parcel and read back with the platform CREATOR.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.os.Parcel;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.mbg.appradio.AppRadioService.protocol.PProtocol;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;
import jp.selvedex.mbg.pioneerkit.common.event.EventDeliver;

/**********************************************************************
 * 概要	: 受信したTouchEventを実機のTouchEventに変換する
 **********************************************************************/
public class EventReceiver {

	/**
	 * 受け取ったEvent情報で実際のEventを作成。
	 * @param data
	 */
	public static void receiveEvent(byte[] data)
	{
		int type;

		PProtocol p = new PProtocol();		// プロトコルクラスインスタンス生成
		// Invalid or unpackable packets are logged and dropped before a Parcel is obtained, so
		// these early returns need no recycle.
		if (!p.unpkgData(data) || !p.isValid) {
			ExtScreenHelper.ExtLog_Error("EventReceiver\t data is not valid!");
			return;
		}

		// プロトコルの解析
        type = p.type;
		data = p.data;

		// データの処理
		if (null == data) {
			ExtScreenHelper.ExtLog_Error("EventReceiver\t data error!");
			return;
		}

		ExtScreenHelper.ExtLog_Debug("EventReceiver Count: " + PProtocol.s_count + "\tdata length" + data.length);
		Parcel parcel = Parcel.obtain();
		InputEvent event = null;
		if(type == 1){
			// The object is built for the sender's SDK level, p.sdkver_from, so unpackageEvent
			// reads the layout the sender used.
			PPMotionEvent motionEvent = PPEventFactory.createPPMotionEvent(p.sdkver_from);
			motionEvent.unpackageEvent(data);
			if(!PPEventFactory.sdkCompatible(p.sdkver_from)){
				motionEvent = PPEventFactory.transformMotionEvent(motionEvent, p.sdkver_from);
			}
			motionEvent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			// Rewinding before CREATOR reads the parcel lets the platform rebuild the event from
			// the bytes the PP object wrote.
			event = MotionEvent.CREATOR.createFromParcel(parcel);
		}else if(type == 2){
			PPKeyEvent keyEvent = PPEventFactory.createPPKeyEvent(p.sdkver_from);
			keyEvent.unpackageEvent(data);
			if(!PPEventFactory.sdkCompatible(p.sdkver_from)){
				keyEvent = PPEventFactory.transformKeyEvent(keyEvent, p.sdkver_from);
			}
			keyEvent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			event = KeyEvent.CREATOR.createFromParcel(parcel);
		}
		// Types other than 1 and 2 leave event null, so nothing is delivered, but the parcel is
		// still recycled.
		if(event != null){
			EventDeliver.deliverEvent(event);
		}
		parcel.recycle();
	}
}
