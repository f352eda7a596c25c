/*
 * Delivers connection-state messages to registered BTListener objects on the looper passed to the
 * constructor, and also keeps IExtEventControl callbacks registered under a package name. Both
 * collections are static, so every BtHandler instance shares them, and registration can happen
 * before any handler exists. A message whose what is 65520 carries the new state in arg1.
 * handleBTMessage turns that state into one BTListener method and calls it on each listener in the
 * order they were added.
 */
package jp.selvedex.mbg.appradio.AppRadioService.bt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;

import java.util.ArrayList;
import java.util.Iterator;

import jp.selvedex.mbg.pioneerkit.common.aidl.IExtEventControl;

/***********************************************************************
 * 概要	: BlueTooth通信ハンドラー
 ***********************************************************************/
public class BtHandler extends Handler {

	/**
	 * Each callback is registered with its package name as the cookie; RemoteCallbackList drops an
	 * entry on its own when the remote process holding it dies.
	 */
	private static RemoteCallbackList<IExtEventControl> callbackList = new RemoteCallbackList<IExtEventControl>();
	/**
	 * Plain ArrayList with no locking, so add and remove should run on the handler's looper
	 * thread; adding the same listener twice makes it called twice, and remove takes out only the
	 * first copy.
	 */
	private static ArrayList<BTListener> listeners = new ArrayList<BTListener>();

    public BtHandler(Looper mainLooper) {
		super(mainLooper);
	}

	public static void addServiceCallBack(IExtEventControl listnet, String packageName){
    	callbackList.register(listnet, packageName);
    }

    public static void removeServiceCallBack(IExtEventControl listnet){
    	callbackList.unregister(listnet);
    }

    public static void addListener(BTListener linstener){
    	listeners.add(linstener);
    }

    public static void removeListener(BTListener linstener){
    	listeners.remove(linstener);
    }

    public static int getListenerLength(){
    	return listeners.size();
    }

    // 65520: 接続状態変更メッセージ
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 65520:
			// arg1 holds the connection state, which handleBTMessage maps to one listener method.
			handleBTMessage(msg.arg1);
			break;
		default:
			// Any other message is passed to the base Handler.
			super.handleMessage(msg);
		}
	}

	private void handleBTMessage(int arg1){
		if (listeners == null||listeners.size()==0) {
			return;
		}
		// A listener must not add or remove listeners from inside its callback, because the
		// ArrayList iterator then throws ConcurrentModificationException on the next call to
		// next().
		Iterator<BTListener> listener = listeners.iterator();
		switch (arg1) {
		// For example, arg1 65283 calls handleConnected on every listener, and 65280 calls
		// handleReset.
		case 65280:
			while (listener.hasNext()) {
				BTListener temlinstener = listener.next();
				temlinstener.handleReset();
			}
			break;
		case 65281:
			while (listener.hasNext()) {
				BTListener temlinstener = listener.next();
				temlinstener.handleAccept();
			}
			break;
		case 65282:
			while (listener.hasNext()) {
				BTListener temlinstener = listener.next();
				temlinstener.handleConnecting();
			}
			break;
		case 65283:
			while (listener.hasNext()) {
				BTListener temlinstener = listener.next();
				temlinstener.handleConnected();
			}
			break;
		case 65284:
			while (listener.hasNext()) {
				BTListener temlinstener = listener.next();
				temlinstener.handleException();
			}
			break;
		// Unknown state values reach no listener.
		default:
			break;
		}
	}

	/**
	 * 接続状況を受信するリスナ
	 *
	 */
	public interface BTListener {
		/** 待ち受け中 */
		void handleAccept();
		/** 接続中 */
		void handleConnecting();
		/** 接続済み */
		void handleConnected();
		/** 切断エラー */
		void handleException();
		/** 未接続 */
		void handleReset();
	}

}
