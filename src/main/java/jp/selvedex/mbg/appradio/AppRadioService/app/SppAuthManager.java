/*
 * Runs one authorization handshake at a time through a three-state machine guarded by the static
 * lock. startAuth builds the singleton on first use and moves it from idle to waiting.
 * completeAuth moves waiting to authorized on success; on failure it drops authorization and
 * restarts listening. stopAuth returns to idle from any state. The timeout runs on a private
 * handler thread, and every path that settles or resets removes it.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.os.Handler;
import android.os.HandlerThread;

import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;
import jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * Singleton for authorization: beginAuth sends an auth begin and arms a 3000 ms timeout,
 * completeAuth settles the result.
 */
public final class SppAuthManager
{
    /**
     * Zero-length array used only as a monitor shared by all instances.
     */
    static byte[] lock = new byte[0];
    
    /**
     * Static, so isAuthorized answers without an instance; false until a successful completeAuth.
     */
    private static boolean authorized = false;
    
    private static SppAuthManager instance = null;
    
    protected int state = 0;
    
    protected Handler handler = null;
    
    /**
     * Cleared by resetAuth; not otherwise changed in this class.
     */
    protected int attempts = 0;
    
    private HandlerThread thread = null;
    
    private SppAuthManager()
    {
        synchronized (lock)
        {
            authorized = false;
            this.state = 0;
            
            if (null == this.thread)
            {
                this.thread = new HandlerThread("Spp Auth");
                // getLooper needs a started thread, so start comes first.
                this.thread.start();
            }
            
            if (null == this.handler)
            {
                this.handler = new Handler(this.thread.getLooper());
            }
        }
    }
    
    public static void startAuth() throws android.os.RemoteException
    {
        // Created on first call; later calls reuse the same instance and its handler thread.
        if (null == instance)
        {
            instance = new SppAuthManager();
        }
        instance.beginAuth();
    }
    
    public static void handleAuthResult(boolean success) throws android.os.RemoteException
    {
        // Before any startAuth there is no instance, and the result is ignored.
        if (null != instance)
        {
            instance.completeAuth(success);
        }
    }
    
    public static void stopAuth()
    {
        // No-op before any startAuth.
        if (null != instance)
        {
            instance.resetAuth();
        }
    }
    
    /**
     * One timeout task per instance, so removeCallbacks with this reference cancels exactly the
     * pending timeout.
     */
    Runnable authTimeout = new AuthRetryTask(this);
    
    // State 0: idle, 1: waiting for the accessory's answer, 2: authorized.
    private void completeAuth(boolean success)
    {
        synchronized (lock)
        {
            // Results that arrive when not waiting, such as after a reset or a second answer, are
            // dropped but still clear any pending timeout.
            if (this.state != 1)
            {
                if (null != this.handler)
                {
                    this.handler.removeCallbacks(this.authTimeout);
                }
                return;
            }
        }
        if (success)
        {
            synchronized (lock)
            {
                this.state = 2;
            }
            
            authorized = true;
            WindowInfo.setReady(true);
            
            this.handler.removeCallbacks(this.authTimeout);
        }
        else
        {
            // On failure the state stays 1, so a later result is still handled until stopAuth
            // resets it.
            authorized = false;
            
            this.handler.removeCallbacks(this.authTimeout);
            
            WindowInfo.setReady(false);
            
            AppLogger.getInstance().stop();
            AppLogger.getInstance().startListen();
            
            ExtScreenLog.errorMessage("Failed to authorize with Accessory in case 3!");
        }
    }
    
    public static boolean isAuthorized()
    {
        return authorized;
    }
    
    private void beginAuth()
    {
        synchronized (lock)
        {
            // A second startAuth while waiting or authorized sends nothing, so only one auth begin
            // is in flight.
            if (this.state != 0)
            {
                return;
            }
            this.state = 1;
        }
        // Sent outside the lock; the state is already 1, so a result that arrives at once is
        // accepted.
        AppRadioSession.getInstance().sendAuthBegin();
        this.handler.postDelayed(this.authTimeout, 3000L);
    }
    
    private void resetAuth()
    {
        synchronized (lock)
        {
            authorized = false;
            
            this.attempts = 0;
            
            // Back to 0, so the next startAuth sends an auth begin again.
            this.state = 0;
            
            this.handler.removeCallbacks(this.authTimeout);
            
            WindowInfo.setReady(false);
        }
    }
}
