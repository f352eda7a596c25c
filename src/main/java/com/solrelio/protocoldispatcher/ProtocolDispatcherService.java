/*
 * Runs a protocol dispatcher as an Android bound service. onCreate builds the
 * ProtocolDispatcherImpl, turns on TCP/IP through its private interface and starts it. onBind
 * gives clients either the public or the private interface, depending on the intent action.
 * onDestroy stops the dispatcher. All three callbacks share the one dispatcher field, so onBind
 * and onDestroy depend on onCreate having run first, which Android does for a service.
 */
package com.solrelio.protocoldispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.solrelio.mcs.logger.LogUtils;

public class ProtocolDispatcherService extends Service {
    
    private final static String TAG = "ProtocolDispatcherService";
    
    private final static String INTENT_ACTION_BIND_PROTOCOL_DISPATCHER_SERVICE = "solrelio.intent.action.bindProtocolDispatcherService";
    private final static String INTENT_ACTION_BIND_PROTOCOL_DISPATCHER_PRIVATE_SERVICE = "solrelio.intent.action.bindProtocolDispatcherPrivateService";

    private ProtocolDispatcherImpl m_protocolDispatcher;
    
    @Override
    public IBinder onBind(Intent intent) {        
        // Stays null for any other action, including a null action, so such a bind gets no
        // interface.
        IBinder binder = null;
        LogUtils.log(TAG, "Service onBind() called");

        if(INTENT_ACTION_BIND_PROTOCOL_DISPATCHER_SERVICE.equals(intent.getAction())){ 
            LogUtils.log(TAG, "ProtocolDispatcherService -> The onBind was called for MAIN.");
            binder = (IBinder)m_protocolDispatcher.getPublicPDInterface();
            
        } else if(INTENT_ACTION_BIND_PROTOCOL_DISPATCHER_PRIVATE_SERVICE.equals(intent.getAction())){
            LogUtils.log(TAG, "ProtocolDispatcherService Private -> The onBind was called for PRIVATE.");
            binder = (IBinder)m_protocolDispatcher.getPrivatePDInterface();
        }else{
            LogUtils.log(TAG, "OnBind() ERROR did not match intent");
        }
      
        return binder;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        try {
            m_protocolDispatcher = new ProtocolDispatcherImpl(this);
            // A RemoteException from this call is only logged, and start() below still runs.
            m_protocolDispatcher.getPrivatePDInterface().setIsTCPIPEnabled(true);
            
        } catch (RemoteException e) {
            LogUtils.log(TAG, e.getMessage());
        }
        
        m_protocolDispatcher.start();     
        
        LogUtils.log(TAG, "The ProtocolDispatcherService was created.");
    }
    
    @Override
    public void onDestroy() {
        LogUtils.log(TAG, "The ProtocolDispatcherService was destroyed.");
        // Stops what onCreate started, before the framework tears down the service.
        m_protocolDispatcher.stop();
        super.onDestroy();
    }
    
}
