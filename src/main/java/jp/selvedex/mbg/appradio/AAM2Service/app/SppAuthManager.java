/*
 * Tracks one authentication exchange with the accessory through a singleton created on first
 * start. startAuth sends the begin message and arms a 3000 ms timeout on a dedicated handler
 * thread. endAuth settles the exchange, marking the display ready on success or restarting
 * connection accepting on failure, and stopAuth returns everything to idle. authState is read and
 * changed under authLock.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.os.Handler;
import android.os.HandlerThread;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.AoaConnection;
import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;
import jp.selvedex.mbg.appradio.AAM2Service.event.DisplayInfo;

/**
 * SPP authentication state holder.
 */
public final class SppAuthManager {
	private static SppAuthManager instance = null;
	/**
	 * Zero-length array used as the lock object for the state checks.
	 */
	static byte[] authLock = new byte[0];
	private static boolean authorized = false;	
	// 0: IDLE, 1: INPROGRESS, 2: DONE
	protected int authState = 0;
	protected Handler handler = null;
	protected int authAttempts = 0;
	private HandlerThread handlerThread = null;
	
	Runnable timeoutTask = new AuthRetryTask(this);
	
	private SppAuthManager() {
		synchronized (authLock) {
			authorized = false;
			authState = 0;
			if (handlerThread == null) {
				handlerThread = new HandlerThread("Spp Auth");
				handlerThread.start();
			}
			if (handler == null) {
				handler = new Handler(handlerThread.getLooper());
			}
		}
	}
	
	public static void startAuth() {
		if (instance == null) {
			instance = new SppAuthManager();
		}
		instance.beginAuth();
	}
	
	public static void endAuth(boolean success) {
		if (instance != null) {
			instance.handleAuthEnd(success);
		}
	}
	
	public static void stopAuth() {
		if (instance != null) {
			instance.resetAuth();
		}
	}
	
	private void handleAuthEnd(boolean success) {
		synchronized (authLock) {
			// An end result that arrives while no exchange is in progress is rejected: the pending
			// timeout is cancelled and the state stays as it was.
			if (authState != 1) {
				if (handler != null) {
					handler.removeCallbacks(timeoutTask);
				}
    			AppLog.error("Failed to authEnd!");
                AoaConnection.writeLog("Failed to authEnd!", null, 0);
				return;
			}
		}
		if (success) {
			synchronized (authLock) {
				authState = 2;
			}
			authorized = true;
			DisplayInfo.setReady(true);
			handler.removeCallbacks(timeoutTask);
		} else {
			authorized = false;
			handler.removeCallbacks(timeoutTask);			
			DisplayInfo.setReady(false);
			// On failure the connection stops and accepting restarts, but authState stays 1, so
			// any new startAuth is ignored until stopAuth resets it.
			AoaConnection.getInstance().stop();
			AoaConnection.getInstance().startAccepting();
			AppLog.error("Failed to authorize with Accessory in case 3!");
            AoaConnection.writeLog("Failed to authorize with Accessory in case 3!", null, 0);
		}
	}
	
	public static boolean isAuthorized() {
		return authorized;
	}
	
	public static boolean isAuthInProgress() {
		synchronized (authLock) {
			return (instance != null && instance.authState != 0);
		}
	}
		
    /**
     * Starts only from idle. It sends the auth begin and schedules the retry task after 3000
     * ms.
     */
    private void beginAuth() {
    	synchronized(SppAuthManager.authLock) {
    		// Any state other than idle, including done, makes startAuth a no-op, so stopAuth must
    		// run before a second exchange can begin.
    		if (authState != 0) return;
    		authState = 1;
    	}
        AccessoryPhoneController.getInstance().sendAuthBegin();
    	handler.postDelayed(timeoutTask, 3000);
    }
    
    private void resetAuth() {
    	synchronized(SppAuthManager.authLock) {
            authorized = false;
    		authAttempts = 0;
    		authState = 0;
    		handler.removeCallbacks(timeoutTask);    		
            DisplayInfo.setReady(false);
    		return;
    	}
    }
}
