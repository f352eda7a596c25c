/*
 * Service that is both bound and started, and that hands out the AAM2ServiceStub binder. On its
 * first creation it sets the third-party flags, records the window size and starts the front-app
 * monitor and the request serializer. onDestroy stops the accessory connection, kills the stub's
 * callback list, clears the stub and stops the monitor and serializer before the base shutdown.
 * Each start, bind or rebind marks the app ready.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.AoaConnection;
import jp.selvedex.mbg.appradio.AAM2Service.event.DisplayInfo;
import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

public class ExtScreenService extends ExtBaseService {
	/**
	 * Static count of onBind and onRebind minus onUnbind calls, shared across service instances;
	 * it is only logged.
	 */
	static int boundCount = 0;
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	
		// The stub is built only when absent, and onDestroy sets it to null, so each new service
		// instance after a destroy builds a fresh stub.
		if (stub == null)
			stub = new AAM2ServiceStub(this, this);
		
        // The flag is set before the setup work, so a repeated onCreate does not start the monitor
        // or serializer a second time.
        if (!initialized) {
        	initialized = true;
        	
            Context context = getApplicationContext();
            boolean isForThirdParty = context.getResources().
                    getBoolean(R.bool.isForThirdParty);
            // Third-party builds turn stub notifications off and voice recognition on.
            if ( isForThirdParty ) {
                stub.notificationEnabled = false;
                stub.vrRecognition = true;
            }
            
			DisplayInfo.updateWindowSize(this);
            
            frontAppMonitor.start(this);
            
            requestSerializer.start();
        }    	
    }

    @Override
    public void onDestroy() {
    	AppLog.debug("Service onDestroy: Bound left " + boundCount);
        AoaConnection.writeLog("ExtScreenService onDestroy stop", null, 0);
 		AoaConnection.getInstance().stop();
    	
        if (stub != null) {
    		stub.getCallbackList().kill();
        }
        stub = null;
        
        frontAppMonitor.stop();
        requestSerializer.quit();
        super.onDestroy();
        shutdown();
    }

    @Override
    public void onStart(Intent _intent, int startId) {
    	AppLog.debug("Service onStart");
        markAppReady();
    	super.onStart(_intent, startId);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	AppLog.debug("Service onStartCommand");
        markAppReady();
    	return super.onStartCommand(intent, flags, startId);
    }

	@Override
	public IBinder onBind(Intent _intent) {
		boundCount++;
    	markAppReady();
		AppLog.debug("Service onBind: Bound left " + boundCount);
		return stub;
	}

	@Override
	public boolean onUnbind(Intent _intent) {
		boundCount--;
		AppLog.debug("Service onUnbind: Bound left " + boundCount);
		// Returning true asks the system to call onRebind, rather than onBind, when a client binds
		// again.
		return true;
	}

	@Override
	public void onRebind(Intent _intent) {
		super.onRebind(_intent);
		boundCount++;
		markAppReady();
		AppLog.debug("Service onRebind: Bound left " + boundCount);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayInfo.updateWindowSize(this);
	}
	
	@Override
	public void onAttached() {
		if (eventListener != null) {
			eventListener.onServiceAttached();
		}
		super.onAttached();
	}

}
