package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.appradio.AppRadioService.event.LocalDefine;
import jp.selvedex.mbg.appradio.AppRadioService.event.SmartPhonePFEventSender;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

/**
 * Accessory communication authorization management. <br>
 * Accessory通信的授权管理类。
 *
 */
public final class AccessoryAuthor {

	// protected declaration //
	/** Retry count of the authentication communication <br> 认证通信的重试次数 **/
    private static final int MAX_AUTH_COUNT = 3;
    /** Retry intervals of the authentication communication <br> 认证通信的重试间隔 **/
    private static final int AUTH_INTERVAL = 3000;

    // state of the authentication communication.
    /** Authentication communication in state of pending <br> 处于等待状态的认证通信 **/
    private static final int AUTH_UNKNOWN = 0x00;
    /** Authentication communication in state of authentication <br> 处于认证状态的认证通信 **/
    private static final int AUTH_ING = 0x01;
    /** Authentication communication in state of completed certification <br> 处于认证完成状态的认证通信 **/
    private static final int AUTH_END = 0x02;


    // private member declaration //

    /** Uniquely. <br> 唯一实例。*/
    private static AccessoryAuthor mAuthor = null;

    /** Exclusive lock for accessing the authentication in the state. <br> 用于访问认证状态的独占锁。*/
    private static byte[] mAuthorStsLock = new byte[0];

    /** Complete the certification? <br> 认证是否完成？ **/
    private static boolean misAuthEnd = false;

    /** Current state of authentication communication. <br> 认证通信的当前状态。**/
    protected int mAutorState = AUTH_UNKNOWN;
    /** Handler object of an authenticated thread. <br> 认证线程的Handler实例。**/
    protected Handler mHandler = null;
    /** The number of retries. <br> 重试次数。**/
    protected int mAuthCount = 0;

    /** Authenticated processing thread. <br> 认证处理线程。**/
    private HandlerThread mAuthThread = null;

    /** Runnable for the authentication process. <br> 用于认证处理的Runnable。**/
    private Runnable mAuthorization = new Runnable() {
        @Override
        public void run() {
            final boolean giveUp;
            synchronized (mAuthorStsLock) {
                // This is checked under the lock so that a success recorded after this run was
                // posted still stops the retries.
                if (mAutorState != AUTH_ING) {
                    return;
                }
                giveUp = mAuthCount >= MAX_AUTH_COUNT;
                if (!giveUp) {
                    mAuthCount++;
                    mHandler.postDelayed(mAuthorization, AUTH_INTERVAL);
                }
            }

            if (giveUp) {
                AppLogger.getInstance().close();
                AppLogger.getInstance().reset();
                ExtScreenHelper.ExtLog_Error("Failed to authorize with Accessory in case 2!");
            } else {
                try {
                    SmartPhonePFEventSender.instance().sendAuthBegin();
                } catch (RemoteException e) {
                    // the retry above is scheduled regardless
                }

                StringBuilder sb = new StringBuilder();
                sb.append("Retry to authorize with Accessory at count: ");
                sb.append(mAuthCount);
                ExtScreenHelper.ExtLog_Error(sb.toString());
            }
        }
    };

	// public operation define //

    /**
     * Start the authentication with Accessory.<br>
     *
     * 启动与Accessory的认证。
     */
	public static void startAuth() throws RemoteException {
        if (null == mAuthor) {
            mAuthor = new AccessoryAuthor();
        }
        // A repeated call does nothing unless the state is AUTH_UNKNOWN.
        mAuthor.authBegin();
    }

    /**
     * End the authentication with Accessory.<br>
     *
     * 结束与Accessory的认证。
     *
     * @param isSucc Authentication succeeded or not. true => succeeded. false => failed.
     */
	public static void stopAuth(boolean isSucc) throws RemoteException {
        if (null != mAuthor) {
            mAuthor.authEnd(isSucc);
        }
    }

    /**
     * Reset all the authentication state.<br>
     *
     * 重置所有认证状态。
     */
	public static void reset() {
        if (null != mAuthor) {
            mAuthor.authReset();
        }
    }

    /**
     * confirm whether authentication is completed or not. <br>
     *
     * 确认认证是否已经完成。
     *
     * @return true => authentication completed. false => not authenticated.
     */
	public static boolean isAuthEnd() {
        return misAuthEnd;
    }

    /**
     * check whether authentication is started or not.<br>
     *
     * 检查认证是否已经开始。
     *
     * @return true => authentication started.
     */
	public static boolean isAuthStart() {
        synchronized (mAuthorStsLock) {
            if ((null == mAuthor) || (mAuthor.mAutorState == AUTH_UNKNOWN)) {
                return false;
            } else {
                return true;
            }
        }
    }

	// private operation define //

    /**
     * constructor. <br>
     */
	private AccessoryAuthor() {
        synchronized (mAuthorStsLock) {
            misAuthEnd = false;
            mAutorState = AUTH_UNKNOWN;
            // All retries run on this dedicated thread, not on the caller's thread.
            if (mAuthThread == null) {
                mAuthThread = new HandlerThread("Spp Auth");
                mAuthThread.start();
            }

            if (mHandler == null) {
                mHandler = new Handler(mAuthThread.getLooper());
            }
        }
    }

    /**
     * Authentication begins.<br>
     *
     * 认证开始。
     */
    private void authBegin() throws RemoteException {
        synchronized (mAuthorStsLock) {
            // A repeated start while authenticating or after completion is ignored until reset.
            if (mAutorState != AUTH_UNKNOWN) {
                return;
            } else {
                mAutorState = AUTH_ING;
            }
        }

        // If this throws, the retry is still posted before the exception propagates.
        try {
            SmartPhonePFEventSender.instance().sendAuthBegin();
        } finally {
            mHandler.postDelayed(mAuthorization, AUTH_INTERVAL);
        }
    }

    /**
     * The authentication terminates.<br>
     *
     * 认证结束。
     *
     * @param isSuccess result.
     */
    private void authEnd(boolean isSuccess) throws RemoteException {
        synchronized (mAuthorStsLock) {
            // When authentication is not in progress, any pending retry is only cancelled.
            if (mAutorState != AUTH_ING) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(mAuthorization);
                }
                return;
            }
        }

        if (isSuccess) {
            synchronized (mAuthorStsLock) {
                // Setting AUTH_END makes an already-queued retry return without sending.
                mAutorState = AUTH_END;
            }
            misAuthEnd = true;
            LocalDefine.localAccessoryChanelEstablished(true);
            mHandler.removeCallbacks(mAuthorization);
        } else {
            // On failure the state stays AUTH_ING. A later stopAuth therefore still acts, and
            // startAuth stays ignored until reset.
            misAuthEnd = false;
            mHandler.removeCallbacks(mAuthorization);
            LocalDefine.localAccessoryChanelEstablished(false);
            AppLogger.getInstance().stop();
            AppLogger.getInstance().startListen();
            ExtScreenHelper.ExtLog_Error("Failed to authorize with Accessory in case 3!");
        }
    }

    /**
     * Reset the authentication result.<br>
     *
     * 重置认证结果。
     */
    private void authReset() {
        synchronized (mAuthorStsLock) {
            misAuthEnd = false;
            // Clearing the count gives the next startAuth its full set of retries. mHandler is
            // never null here, because the constructor creates it.
            mAuthCount = 0;
            mAutorState = AUTH_UNKNOWN;
            mHandler.removeCallbacks(mAuthorization);
            LocalDefine.localAccessoryChanelEstablished(false);
        }
    }
}
