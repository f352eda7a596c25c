/*
 * Packs a PP motion or key event into a PProtocol packet and writes it over the link only while
 * AppLogger reports state 65283. The public sendEvent checks the runtime class and tags motion
 * events as type 1 and key events as type 2, which matches the types EventReceiver expects. The
 * private overload serializes the event, wraps it, and sends it.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import javax.crypto.IllegalBlockSizeException;

import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.PProtocol;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

/*****************************************************************************
 * 概　要:　Event処理
 ******************************************************************************/
public class EventSender {

    /**
     * Eventを送信
     * @param event 送るEvent
     */
	public static void sendEvent(Object event){
		if (event == null) {
			ExtScreenHelper.ExtLog_Error("EventSender: Event to be sent is null\t");
			return;
		}
		// Specific版イベントであることをチェック
		if (event instanceof PPMotionEvent){
			// Objects that are neither PPMotionEvent nor PPKeyEvent fall through both branches and
			// are ignored without a log entry.
			sendEvent((PPInputEevent)event, 1);
		} else if (event instanceof PPKeyEvent) {
			sendEvent((PPInputEevent)event, 2);
		}

	}

	private static void sendEvent(PPInputEevent event, int type){
		// 得たSpecific版Eventを送信する
    	byte[] data = event.packageEvent();
    	int size = data.length;
    	if(size <= 0){
    		ExtScreenHelper.ExtLog_Error("EventSender: Event parcel's size is 0\t"+event.toString());
    		return;
     	}

		// プロトコルインスタンス生成
		PProtocol p = new PProtocol();
		p.type = type;
		p.data = data;
		try {
			// pkgData can throw IllegalBlockSizeException; the event is then dropped after
			// printing the trace.
			data = p.pkgData();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			return;
		}

        if (null == data) {
        	ExtScreenHelper.ExtLog_Error("EventSender: Event data packaged failed\t");
        	return;
        }

        // 接続済み(65283)の場合のみEventを送信する
	    if(AppLogger.getInstance().getState() == 65283){
	    	AppLogger.getInstance().send(data);
	    	ExtScreenHelper.ExtLog_Debug("EventSender: Count: " + (PProtocol.s_count - 1) + "\tBluetoothCommunication write data's size is " + data.length);
	    }
	}

}
