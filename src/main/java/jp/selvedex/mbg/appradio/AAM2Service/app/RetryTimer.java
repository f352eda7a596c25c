/*
 * Keeps at most one retry timer per kind in a static map keyed by the kind as a decimal string.
 * Each timer has its own HandlerThread, on which retryTask is posted. startRetry replaces any
 * timer of that kind, and scheduleRetry and triggerRetry post retryTask delayed or at once.
 * stopRetry releases the timer, then on result 1 moves on through handleStatusChange, or on any
 * other result closes the connection and schedules a new accept. Each release of a timer is
 * followed by removing it from the map.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

import jp.selvedex.mbg.appradio.AAM2Service.aoa.AoaConnection;
import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/**
* Retry機能 管理Class
*   各Kind毎管理Retry Class
*/
public class RetryTimer {

	static  HashMap<String, RetryTimer> timers = new HashMap<String, RetryTimer>();
	/**
	 * An empty array used only as the monitor for changes to timers.
	 */
	static  byte[] lock = new byte[0];
	
	/**
	 * Set by handleStatusChange(3) so that kind 6 is run only once. stopAll resets it.
	 */
	private static boolean blocked = false;
	public  static boolean running = false;
	
	int kind = 0;
	private int attempts = 0;
	public  int attemptCount = 0; // 送信実行回数
	public  int retryDelayMs = 3000;
	public  int maxAttempts = 3;
	protected Handler handler = null;
	private HandlerThread thread = null;

	/**
	 * Kind 4 sets maxAttempts 2 and retryDelayMs 500, and kind 8 sets 1 and 5000. Every other kind
	 * keeps 3 and 3000. Each timer starts its own thread, which lives until release quits it.
	 */
	private RetryTimer(int kind ) {
		this.kind = kind;
		if (this.kind == 4) {
			this.maxAttempts = 2;
			this.retryDelayMs = 500;
		} else if(this.kind == 8) {
			this.maxAttempts = 1;
			this.retryDelayMs = 5000;
		} else if(this.kind == 9 || this.kind == 10) {
			this.maxAttempts = 3;
			this.retryDelayMs = 3000;
		} else {
			this.maxAttempts = 3;
			this.retryDelayMs = 3000;
		}
		
		thread = new HandlerThread("Runable Retry" + kind);
		thread.start();
		handler = new Handler(thread.getLooper());		
	}

	/**
	 * Every post goes through this one instance, so removeCallbacks in release cancels all pending
	 * posts made by this timer.
	 */
	Runnable retryTask = new RetryTaskRunnable(this);

	// すべてのRetry停止
	public static void stopAll() {
		// Flags are reset before the lock is taken. The loop releases timers for keys 1 to 10, and
		// clear then drops any entry outside that range.
		blocked = false;	//リセット
		running = false;
		AccessoryPhoneController.getInstance().setNeedSend(false);
		String key;
		RetryTimer timer;
		synchronized(lock) {
		for (int ix = 1; ix < 11; ix++) {
			key = String.valueOf(ix);
			timer = timers.get(key);
			if (timer != null) {
				timer.release();
				timers.remove(key);
			}
		}
		timers.clear();
		}
	}
	
	// Retry開始
	public static void startRetry(int kind) {
		synchronized(lock) {
			String key = String.valueOf(kind);

			RetryTimer timer = timers.get(key);
			// The old timer is released first, which cancels its pending post and quits its
			// thread, so a restarted kind begins with attemptCount 0 on a fresh thread. Nothing is
			// posted here.
			if (timer != null) {
				timer.release();
				timers.remove(key);
			}
			
			timer = new RetryTimer(kind);
			timers.put(key, timer);
		}
	}
	
	// Retry停止
	public static void stopRetry(int kind, int result) {
		synchronized(lock) {
			String key = String.valueOf(kind);
			
			// キーが存在すれば削除する
			RetryTimer timer = timers.get(key);
			// An unknown kind does nothing, not even the failure handling.
			if (timer != null) {
				timer.release();
				timers.remove(key);

				// Kinds 1 and 2 chain only while other timers remain, while kinds 3 to 5 always
				// chain. For example, stopping kind 2 with result 1, while the kind 1 timer
				// exists, runs that timer.
				if (result == 1) {
					// 正常終了
					switch(kind) {
						case 1:
						case 2:
							if (!timers.isEmpty()) {
								handleStatusChange(kind);
							}
							break;
						case 3:
						case 4:
						case 5:
							handleStatusChange(kind);
							break;
						default:break;
					}
				}else {
					// 異常終了
					AoaConnection.writeLog("stopRunable disconnectSPP kind:" + kind + ",result:" + result, null, 0);
					// Any result other than 1 is treated as a failure.
					disconnectSpp();
				}

				return;					
			}
		}		
	}


	// Retry Timer起動
	public static void scheduleRetry(int kind, long delayMs) {
		synchronized(lock) {
			String key = String.valueOf(kind);

			RetryTimer timer = timers.get(key);
			if (timer != null) {
				// Counts only scheduleRetry calls, not runs posted by triggerRetry or
				// handleStatusChange. A missing kind is ignored.
				timer.attemptCount++;
				timer.scheduleAfter(delayMs);
			}
		}
	}
	
	// Retry開始
	public static void triggerRetry(int kind) {
		synchronized(lock) {
			String key = String.valueOf(kind);

			RetryTimer timer = timers.get(key);
			if (timer != null) {
				timer.runNow();
			}
		}

	}
	
	// SPP通信をクローズ
	public static void disconnectSpp() {
		AoaConnection.writeLog("disconnectSPP stop",null,0);
		AoaConnection.getInstance().close();
		AoaConnection.getInstance().scheduleAccept();
	}
	
	// 状態変化
	public static void  handleStatusChange(int status) {
		// Status 2 runs kind 1, and 1 runs kind 3. Status 3 runs kind 6 only while not blocked.
		// Status 4 replaces kind 5 and runs it, and status 5 recreates kinds 2, 1, 3 and 6 but
		// runs only kind 2. No lock is taken here; when called from stopRetry it runs under the
		// lock.
		if (status == 2) {
			String key = String.valueOf(1);
			RetryTimer timer = timers.get(key);
			if (timer != null) {
				timer.runNow();
			}
		} else if (status == 1) {
			String key = String.valueOf(3);
			RetryTimer timer = timers.get(key);
			if (timer != null) {
				timer.runNow();
			}
		} else if ( status == 3 && blocked == false) {
			// Set before the lookup, so a later status 3 does nothing until stopAll, even if no
			// kind 6 timer existed.
			blocked = true;
			String key = String.valueOf(6);
			RetryTimer timer = timers.get(key);
			if (timer != null) {
				timer.runNow();
			}
		} else if ( status == 4) {
			String key = String.valueOf(5);
			RetryTimer timer = timers.get(key);
			if (timer != null) {
				timer.release();
				timers.remove(key);
			}

			// Recreating gives a fresh thread and attemptCount 0 before the immediate run.
			RetryTimer timer2 = new RetryTimer(5);
			if (timer2 != null) {
				timers.put(key, timer2);
				timer2.runNow();
			}
		} else if(status == 5) {
			String key = String.valueOf(2);
			RetryTimer timer = timers.get(key);
			if (timer != null) {
				timer.release();
				timers.remove(key);
			}

			RetryTimer timer2 = new RetryTimer(2);
			if (timer2 != null) {
				timers.put(key, timer2);
			}

			key = String.valueOf(1);
			timer = timers.get(key);
			if (timer != null) {
				timer.release();
				timers.remove(key);
			}

			timer2 = new RetryTimer(1);
			if (timer2 != null) {
					timers.put(key, timer2);
			}

			key = String.valueOf(3);
			timer = timers.get(key);
			if (timer != null) {
				timer.release();
				timers.remove(key);
			}

			timer2 = new RetryTimer(3);
			if (timer2 != null) {
				timers.put(key, timer2);
			}

			key = String.valueOf(6);
			timer = timers.get(key);
			if (timer != null) {
				timer.release();
				timers.remove(key);
			}
			timer2 = new RetryTimer(6);
			if (timer2 != null) {
					timers.put(key, timer2);
			}

			key = String.valueOf(2);
			timer = timers.get(key);
			if (timer != null) {
				timer.runNow();
			}
		}
	}
	
	public void scheduleAfter(long delay) {
		handler.postDelayed(retryTask, delay);
	}

	public void runNow() {
		handler.post(retryTask);
	}
	
	public void release() {
		// After this, handler and thread are null and the timer cannot post again. Callers remove
		// it from the map right away.
		attemptCount = 0;
		handler.removeCallbacks(retryTask);
		handler = null;
		thread.quit();
		thread = null;
	}

}
