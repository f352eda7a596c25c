package jp.selvedex.mbg.appradio.AAM2Service.aoa;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;

import java.util.ArrayList;
import java.util.Iterator;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl;

/**
 * Turns state-change messages into StateListener calls on this handler's looper.
 */
public class AoaEventHandler extends Handler
{
    private static RemoteCallbackList <IExtEventControl> callbacks = new RemoteCallbackList <IExtEventControl>();
    /**
     * Static, so listeners added once receive events from every AoaEventHandler instance.
     */
    private static ArrayList<StateListener> listeners = new ArrayList<StateListener>();

    /**
     * This class define handler Attach and Detach event from USB.
     */
    public AoaEventHandler(Looper looper) {
        super(looper);     
    }

    /**
     * Post current event to the StateListeners.
     * 
     * @param event
     */
    private void dispatchEvent(int event)
    {
        // With no listeners there is nothing to do.
        if (listeners == null || listeners.size() == 0)
            return;

        Iterator<StateListener> l = listeners.iterator();

        // The code comes from msg.arg1. Codes other than these three are ignored.
        switch(event) {
            case 65281: // detach
                while (l.hasNext())
                {
                    l.next().onDetached();
                }
                break;

            case 65282: // attach
                while (l.hasNext())
                {
                    l.next().onAttached();
                }
                break;

            case 65283: // activate
                while (l.hasNext())
                {
                    l.next().onActivated();
                }

                break;
        }
    }

    /**
     * Unregister a callback received from a remote process.
     * 
     * @param callback object
     */
    public static void unregisterCallback(IExtEventControl callback)
    {
        callbacks.unregister(callback);
    }

    /**
     * Register a callback received from a remote process.
     * 
     * @param callback object to register
     */
    public static void registerCallback(IExtEventControl callback, String packageName)
    {
        callbacks.register(callback, packageName);
    }    

    /**
     * Add listeners (used internaly)
     * 
     * @param stateListenner object to register
     */
    public static void addListener(StateListener stateListenner)
    {
        listeners.add(stateListenner);
    }

    /**
     * Remove listeners (used internaly)
     * 
     * @param stateListenner object to register
     */
    public static void removeListener(StateListener stateListenner)
    {
        listeners.remove(stateListenner);
    }
        
    @Override
    public void handleMessage(Message msg) 
    {
        switch (msg.what)
        {
            // Only this message is dispatched. It carries the event code in arg1.
            case 65520: // state changed
                dispatchEvent(msg.arg1);
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }
}
