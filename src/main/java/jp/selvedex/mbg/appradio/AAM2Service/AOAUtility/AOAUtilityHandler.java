/*
 * Turns AOA_C_MSG state-change messages into callbacks on registered AOAListener objects, running
 * on this handler's looper. The new state comes from arg1: STATE_ACCEPT, STATE_CONNECTING and
 * STATE_CONNECTED each map to one listener method, and any other value, including STATE_NONE, is
 * ignored. Both the listener list and a RemoteCallbackList of IExtEventControl callbacks
 * registered with a package name are static, so every handler instance shares them.
 */
package jp.selvedex.mbg.appradio.AAM2Service.AOAUtility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;

import java.util.ArrayList;
import java.util.Iterator;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl;

public class AOAUtilityHandler extends Handler {

    private static ArrayList<AOAListener> listeners = new ArrayList<AOAListener>();

    /**
     * RemoteCallbackList keeps the package name as each callback's cookie and drops a callback
     * once its hosting process dies.
     */
    private static RemoteCallbackList<IExtEventControl> callbackList = new RemoteCallbackList<IExtEventControl>();

    public static void addServiceCallBack(IExtEventControl calllBack, String pckName) {
        callbackList.register(calllBack, pckName);
    }

    public static void removeServiceCallBack(IExtEventControl calllBack) {
        callbackList.unregister(calllBack);
    }

    public static void addListener(AOAListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(AOAListener listener) {
        listeners.remove(listener);
    }

    public static int getListenerLength() {
        return listeners.size();
    }

    public AOAUtilityHandler(Looper looper) {
        super(looper);
    }

    public void handleMessage(Message msg) {
        if (msg.what == AOAUtilityCommunication.AOA_C_MSG) {
            handleAOAMessage(msg.arg1);
        } else
            super.handleMessage(msg);
    }


    /**
     * Iterates the live static list, so a listener must not add or remove listeners from inside a
     * callback, or the ArrayList iterator throws ConcurrentModificationException.
     */
    private void handleAOAMessage(int arg) {
        if (listeners == null || listeners.size() == 0) return;

        Iterator<AOAUtilityHandler.AOAListener> listener = listeners.iterator();

        switch (arg) {
            case AOAUtilityCommunication.STATE_CONNECTED: {
                while (listener.hasNext()) {
                    listener.next().handleConnected();
                }
                break;
            }
            case AOAUtilityCommunication.STATE_CONNECTING: {
                while (listener.hasNext()) {
                    listener.next().handleConnecting();
                }
                break;
            }
            case AOAUtilityCommunication.STATE_ACCEPT: {
                while (listener.hasNext()) {
                    listener.next().handleAccept();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public interface AOAListener {
        void handleConnected();

        void handleConnecting();

        void handleReset();

        void handleException();

        void handleAccept();
    }
}
