/*
 * Runs a timed accessory-authorization handshake through one lazily created shared instance.
 * startAuth moves the state from AUTH_UNKNOWN to AUTH_ING, sends the auth-begin event and
 * schedules mAuthorization on a dedicated HandlerThread. That runnable resends the event every
 * AUTH_INTERVAL ms until stopAuth reports a result or MAX_AUTH_COUNT retries pass. State and retry
 * count are guarded by mAuthorStsLock, and reset returns to AUTH_UNKNOWN so authorization can
 * begin again.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import jp.selvedex.ce.aam2.AAM2Kit.common.ExtScreenHelper;
import jp.selvedex.mbg.appradio.AAM2Service.AOAUtility.AOAUtilityCommunication;
import jp.selvedex.mbg.appradio.AAM2Service.event.LocalDefine;
import jp.selvedex.mbg.appradio.AAM2Service.event.SmartPhonePFEventSender;

/**
 * AAMプロトコルを手動でキャンセルするまでは起動時に一度だけ実行すればよい。
 * AAM プロトコルを手動でキャンセルした場合はこのルーチンを再度実行してアクセサリ認証モードを再開する。
 */
public final class AccessoryAuthor {

	private static AccessoryAuthor mAuthor = null;
	private final static int MAX_AUTH_COUNT	= 3;
	private final static int AUTH_INTERVAL	= 3000;
	private final static int AUTH_UNKNOWN = 0;
	private final static int AUTH_ING	  = 1;
	private final static int AUTH_END	  = 2;
	/**
	 * Zero-length array used only as the monitor for state and count, shared by callers and the
	 * handler thread.
	 */
	private static byte[] mAuthorStsLock = new byte[0];
	private static boolean misAuthEnd	= false;
	/**
	 * One of AUTH_UNKNOWN, AUTH_ING or AUTH_END; only AUTH_ING lets retries and authEnd proceed.
	 */
	protected int  mAutorState 			= AUTH_UNKNOWN;
	protected Handler	mHandler		= null;
	protected int  mAuthCount			= 0;
	private HandlerThread				mAuthThread = null;
	private Runnable mAuthorization		= new Runnable() {

		@Override
		public void run() {
			final boolean giveUp;
			final int count;
			// Decides and reschedules under the lock so state and count are read consistently;
			// logging and sending below run outside it.
			synchronized (mAuthorStsLock) {
				if (mAutorState != AUTH_ING) {
					return;
				}
				// Example: the first run fires at 3000 ms. Runs at 3000, 6000 and 9000 ms raise
				// the count to 1, 2 and 3 and resend, and the run at 12000 ms finds 3 >= 3 and
				// gives up.
				giveUp = mAuthCount >= MAX_AUTH_COUNT;
				if (!giveUp) {
					mAuthCount++;
					// The next retry is queued before sending, so a failed send below still leaves
					// the retry chain running.
					mHandler.postDelayed(mAuthorization, AUTH_INTERVAL);
				}
				count = mAuthCount;
			}

			if (giveUp) {
				AOAUtilityCommunication.writeAOAlogfile("Failed to authorize with Accessory in case 2!", null, 0);
				// Giving up closes the AOA link and restarts it toward the ready state, and no
				// further retry is posted.
				AOAUtilityCommunication.instance().close();
				AOAUtilityCommunication.instance().StartAOAToReady();

				ExtScreenHelper.ExtLog_Error("Failed to authorize with Accessory in case 2!");
				return;
			}
			
			AOAUtilityCommunication.writeAOAlogfile("Retry to authorize with Accessory at count: " + count, null, 0);
			
			try {
				SmartPhonePFEventSender.instance().sendAuthBegin();
			} catch (RemoteException e) {

			}
			
			ExtScreenHelper.ExtLog_Error("Retry to authorize with Accessory at count: " + count);
		}
	};

	public static void startAuth() throws RemoteException {
		if (mAuthor == null) {
			mAuthor = new AccessoryAuthor();
		}
		mAuthor.authBegin();
	}
	
	public static void stopAuth(boolean bresult) throws RemoteException {
		if (mAuthor == null) {
			return;
		}
		mAuthor.authEnd(bresult);
	}
	
	public static void reset() {
		if (null != mAuthor) {
			mAuthor.authReset();
		}
	}
	
	public static boolean isAuthEnd() {
		return misAuthEnd;
	}

	public static boolean isAuthStart() {
		synchronized (mAuthorStsLock) {
			if (null != mAuthor) {
				if (mAuthor.mAutorState != AUTH_UNKNOWN) {
					return true;
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}
		}
	}
	
	private AccessoryAuthor() {
		synchronized (mAuthorStsLock) {
			misAuthEnd = false;
			mAutorState = AUTH_UNKNOWN;

			if (mAuthThread == null) {
				mAuthThread = new HandlerThread("Spp Auth");
				mAuthThread.start();
			}

			if (mHandler == null) {
		    	mHandler = new Handler(mAuthThread.getLooper());
			}
		}
	}
	
	private void authBegin() throws RemoteException {
		synchronized (mAuthorStsLock) {
			// Only a fresh or reset author starts; repeated calls while running or finished return
			// without sending.
			if (mAutorState != AUTH_UNKNOWN) {
				return;
			}
			mAutorState = AUTH_ING;
		}

		try {
			SmartPhonePFEventSender.instance().sendAuthBegin();
		} finally {
			// In finally so the retry timer is armed even when sendAuthBegin throws, while the
			// exception still reaches the caller.
			mHandler.postDelayed(mAuthorization, AUTH_INTERVAL);
		}
	}
	
	private void authEnd(boolean bresult) throws RemoteException {
		synchronized (mAuthorStsLock) {
			// A result arriving outside AUTH_ING only cancels pending retries and is logged as a
			// failure.
			if (mAutorState != AUTH_ING) {
				if (mHandler != null) {
					mHandler.removeCallbacks(mAuthorization);
				}	

				ExtScreenHelper.ExtLog_Error("Failed to authEnd!");
				AOAUtilityCommunication.writeAOAlogfile("Failed to authEnd!", null, 0);
				return;
			}
		}
	
		if (bresult) {
			synchronized (mAuthorStsLock) {
				mAutorState = AUTH_END;
			}
			misAuthEnd = true;		
			
			LocalDefine.localAccessoryChanelEstablished(true);
			mHandler.removeCallbacks(mAuthorization);
		}
		else {
			misAuthEnd = false;
			mHandler.removeCallbacks(mAuthorization);
			LocalDefine.localAccessoryChanelEstablished(false);
			
			// On failure the accessory connection is stopped and put back to accepting a new
			// connection.
			AOAUtilityCommunication.instance().stop();
			AOAUtilityCommunication.instance().startToAccept();

			ExtScreenHelper.ExtLog_Error("Failed to authorize with Accessory in case 3!");
			AOAUtilityCommunication.writeAOAlogfile("Failed to authorize with Accessory in case 3!", null, 0);
		}
	}
	
	private void authReset() {
		synchronized (mAuthorStsLock) {
			misAuthEnd = false;
			// Clearing the count gives the next startAuth the full MAX_AUTH_COUNT retries.
			mAuthCount = 0;
			mAutorState = AUTH_UNKNOWN;
			mHandler.removeCallbacks(mAuthorization);
			LocalDefine.localAccessoryChanelEstablished(false);
		}
	}
}
