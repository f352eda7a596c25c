/*
 * Long-running service that hands its ExtServiceBinder to clients and keeps a count of bound
 * clients across bind, rebind and unbind. onCreate makes the binder if none exists and runs
 * one-time setup guarded by the initialized flag. onDestroy tears down in order: logger stopped,
 * callback list killed, binder dropped, app checker and request queue stopped, then shutdown after
 * the base class. The start, start-command, bind and rebind entry points each call
 * markBluetoothReady.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;
import jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class ExtScreenService extends ExtBaseService {

	/**
	 * Static, so the count spans service instances; it goes up in onBind and onRebind and down in
	 * onUnbind.
	 */
	static int boundClients = 0;

	@Override
	public void handleConnected() {
        // The listener may be absent, so it is reset only if set; the base class then reports the
        // connection.
        if(appEventListener != null){
        	appEventListener.reset();
        }
		super.handleConnected();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		boundClients++;
		this.markBluetoothReady();
		ExtScreenLog.debug("Service onBind: Bound left " + boundClients);
		// Every client gets the same binder object held in connectionState.
		return connectionState;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WindowInfo.updateWindowSize(this);
	}

	@Override
	public void onCreate() {
        super.onCreate();
        if (null == connectionState)
        {
            // Only built when none exists yet, so a binder made earlier is reused rather than
            // replaced.
            connectionState = new ExtServiceBinder(this, this);
        }
        
        // One-time setup; the third-party build turns sound off before setNeedHdmiCertified reads
        // soundEnabled, so this order must stay.
        if (!initialized)
        {
        	initialized = true;
            
            if (this.getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty))
            {
            	connectionState.soundEnabled = false;
        		vrRecognition = true;
            }
            
            WindowInfo.updateWindowSize(this);

            appChecker.start(this);
            
            requestQueue.start();
            
            // Update AppRadioSession's need-HDMI-certified flag
            AppRadioSession.getInstance().setNeedHdmiCertified(connectionState.soundEnabled);
        }
	}

	@Override
	public void onDestroy() {
		ExtScreenLog.debug("Service onDestroy: Bound left " + boundClients);

		AppLogger.getInstance().stop();

		if (null != connectionState) {
			connectionState.getCallbacks().kill();
		}
		// Cleared after kill so that onCreate builds a fresh binder if the service is created
		// again.
		connectionState = null;

		appChecker.stop();

		requestQueue.quit();

		super.onDestroy();
		
		shutdown();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		ExtScreenLog.debug("Service onStart");
		this.markBluetoothReady();
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ExtScreenLog.debug("Service onStartCommand");
		this.markBluetoothReady();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		boundClients--;
		ExtScreenLog.debug("Service onUnbind: Bound left " + boundClients);
		// Returning true asks the system to call onRebind, not onBind, when clients bind again,
		// which is why onRebind also counts up.
		return true;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		boundClients++;
		this.markBluetoothReady();
		ExtScreenLog.debug("Service onRebind: Bound left " + boundClients);
	}
}
