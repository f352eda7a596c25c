/*
 * Sequences and retries a chain of setup and image-transfer requests sent through
 * SmartPhonePFEventSender, keeping one retry instance per request kind in a static map guarded by
 * mRunableListLock. Each instance owns its own HandlerThread, on which a runnable sends the
 * request and reposts itself until the retry limit is reached, then takes a per-kind failure
 * action. PushRunable registers an idle instance, StartRunable posts it, and stopRunable removes
 * it and, on success, creates or starts the next kind through doNextRunalble. A successful
 * INIT_START_APP_ACC leads to INIT_START_ACCESSORY, then SPECINFO, DISPLAY, ACCESSORY_STATUS and
 * finally INIT_END_ACCESSORY; resetSymbol tears down every instance and flag.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

import jp.selvedex.ce.aam2.AAM2Kit.common.ExtScreenHelper;
import jp.selvedex.mbg.appradio.AAM2Service.AOAUtility.AOAUtilityCommunication;
import jp.selvedex.mbg.appradio.AAM2Service.event.SmartPhonePFEventSender;

public class RunableRetry {
	public static final int common_RetryMaxCount = 3;
	public static final int common_RetryMaxtime = 3 * 1000;
	
	public static final int KIND_REQUEST_DISPLAY = 1;
	public static final int KIND_REQUEST_SPECINFO = 2;
	public static final int KIND_REQUEST_ACCESSORY_STATUS = 3;
	
	public static final int KIND_REQUEST_INIT_START_APP_ACC = 4;
	public static final int KIND_REQUEST_INIT_START_ACCESSORY = 5;
	public static final int KIND_REQUEST_INIT_END_ACCESSORY = 6;
	public static final int KIND_REQUEST_INIT_END_App_Acc = 7;
	
	public static final int KIND_REQUEST_APP_IMAGE_START_REPLY = 8;
	public static final int KIND_REQUEST_APP_IMAGE_DATA_TRANSFER = 9;
	public static final int KIND_REQUEST_APP_IMAGE_DATA_BAD = 10;
	
	public static final int KIND_REQUEST_Max = 11;
	
	/**
	 * Keys are String.valueOf(kind), e.g. "3" for KIND_REQUEST_ACCESSORY_STATUS, so at most one
	 * instance exists per kind; every read or write goes under mRunableListLock.
	 */
	static HashMap<String, RunableRetry> mapRunable = new HashMap<String, RunableRetry>();
	/**
	 * Zero-length array used only as a monitor object.
	 */
	static byte[] mRunableListLock = new byte[0];
	
	private int m_retryMaxcount = 0;// not use
	private int m_kind = 0;
	protected Handler mHandler = null;
	private HandlerThread mRunableThread = null;
	public int m_retryCount = 0;
	public int m_retryMaxCount = common_RetryMaxCount;
	public int m_retryMaxtime = common_RetryMaxtime;
	
	/**
	 * Makes INIT_END_ACCESSORY start at most once between calls to resetSymbol, even if
	 * ACCESSORY_STATUS succeeds more than once.
	 */
	private static boolean isDealAccessoryStatus = false;
	public static boolean isDealEndApplicationinfoReply = false;
	
	
	/**
	 * Only PushRunable and doNextRunalble create instances, and they put them in the map. Nothing
	 * is posted here, so the instance stays idle until doFuncStart is called.
	 */
	private RunableRetry(int kind) {
		m_kind = kind;
		
		if(m_kind == KIND_REQUEST_INIT_START_APP_ACC) {// send max 2 times, each time delay 500 ms
			m_retryMaxCount = 2;
			m_retryMaxtime = 500;
		} else if(m_kind == KIND_REQUEST_APP_IMAGE_START_REPLY) {// 5000 ms
			m_retryMaxCount = 1;
			m_retryMaxtime = 5 * 1000;
		} else if(m_kind == KIND_REQUEST_APP_IMAGE_DATA_TRANSFER || m_kind == KIND_REQUEST_APP_IMAGE_DATA_BAD) {
			m_retryMaxCount = common_RetryMaxCount;
			m_retryMaxtime = common_RetryMaxtime;
		} else {
			m_retryMaxCount = common_RetryMaxCount;
			m_retryMaxtime = common_RetryMaxtime;
		}
		
		// One thread per instance, e.g. "Runable Retry4"; resetRunable must run to quit it.
		mRunableThread = new HandlerThread("Runable Retry" + kind);
		mRunableThread.start();
		mHandler = new Handler(mRunableThread.getLooper());
	}
	
	/**
	 * Runs the full teardown under the lock: each kind from DISPLAY up to, but not including,
	 * KIND_REQUEST_Max has its pending callback removed and its thread quit before the map is
	 * cleared.
	 */
	public static void resetSymbol() {
		isDealAccessoryStatus = false;
		isDealEndApplicationinfoReply = false;
		
		SmartPhonePFEventSender.instance().setNeedSend(false);
		
		synchronized(mRunableListLock) {
		for (int temp = KIND_REQUEST_DISPLAY; temp < KIND_REQUEST_Max; ++temp) {
			String key = String.valueOf(temp);
			
			RunableRetry Runable = mapRunable.get(key);
			if (Runable != null) {
				Runable.resetRunable();
				mapRunable.remove(key);
			}
		}
		mapRunable.clear();
		}
		
	}
	
	/**
	 * Any existing instance of the kind is torn down first, so the new one starts with
	 * m_retryCount 0 and no pending post.
	 */
	public static void PushRunable(int kind) {
		synchronized(mRunableListLock) {
			String key = String.valueOf(kind);
			
			RunableRetry Runable = mapRunable.get(key);
			if (Runable != null) {
				Runable.resetRunable();
				mapRunable.remove(key);
			}
			
			Runable = new RunableRetry(kind);
			
			mapRunable.put(key, Runable);
		}
	}
	
	public static void StartRunable(int kind) {
		synchronized(mRunableListLock) {
			String key = String.valueOf(kind);
			
			RunableRetry Runable = mapRunable.get(key);
			if (Runable != null) {
				Runable.doFuncStart();
			}
		}
	}
	
	/**
	 * The delayed start counts as one attempt. With the default limit of 3, m_retryCount becomes 1
	 * here, so only two sends happen before the failure branch.
	 */
	public static void StartRunable(int kind, long delay) {
		synchronized(mRunableListLock) {
			String key = String.valueOf(kind);
			
			RunableRetry Runable = mapRunable.get(key);
			if (Runable != null) {
				++Runable.m_retryCount;
				Runable.doFuncStart(delay);
			}
		}
	}

	/**
	 * Ignored if the kind has no instance, so a late reply after a timeout or reset does nothing.
	 */
	public static void stopRunable(int kind, int result) { // 1 success, otherwise failure
		synchronized (mRunableListLock) {
			String key = String.valueOf(kind);
			
			RunableRetry Runable = mapRunable.get(key);
			if (Runable == null) {
				return;
			} else {
				Runable.resetRunable();
				mapRunable.remove(key); 
				
				if(result == 1) {// do next
					
					switch(kind) {
					case KIND_REQUEST_SPECINFO:// start the next pending request
					case KIND_REQUEST_DISPLAY:
						// doNextRunalble only starts instances already in the map, so this check
						// skips a lookup that would find nothing.
						if(!mapRunable.isEmpty()) {
							doNextRunalble(kind);
						}
						break;
					case KIND_REQUEST_ACCESSORY_STATUS:
					case KIND_REQUEST_INIT_START_APP_ACC:
					case KIND_REQUEST_INIT_START_ACCESSORY:
						// do next
						doNextRunalble(kind);
						break;
					case KIND_REQUEST_INIT_END_ACCESSORY:
					case KIND_REQUEST_INIT_END_App_Acc:
						break;
					}
				
				} else {
					// Any non-1 result, for any kind, drops and restarts the accessory connection.
					AOAUtilityCommunication.writeAOAlogfile("stopRunable disconnectSPP kind:"+kind+",result:"+result, null, 0);
					disconnectSPP();
				}

			}
		}
	}
	
	/**
	 * Will throw if called after resetRunable, because mHandler is then null; callers only reach
	 * instances still in the map, which are never reset ones.
	 */
	public void doFuncStart() {
		mHandler.post(mRunableFunction);
	}
	
	public void doFuncStart(long delay) {
		mHandler.postDelayed(mRunableFunction, delay);
	}
	
	/**
	 * Callers hold mRunableListLock. SPECINFO, DISPLAY and ACCESSORY_STATUS only start instances
	 * that were prepared earlier, while the two INIT_START kinds build the instances for the next
	 * step.
	 */
	public static void doNextRunalble(int kind) {
		if(kind == KIND_REQUEST_SPECINFO) {
			
			String key = String.valueOf(KIND_REQUEST_DISPLAY);
			RunableRetry Runable = mapRunable.get(key);
			if(Runable != null) {
				Runable.doFuncStart();
			}
			
		} else if(kind == KIND_REQUEST_DISPLAY) {
			String key = String.valueOf(KIND_REQUEST_ACCESSORY_STATUS);
			
			RunableRetry Runable = mapRunable.get(key);
			if(Runable != null) {
				Runable.doFuncStart();
			}

		} else if(kind == KIND_REQUEST_ACCESSORY_STATUS) {
			
			// The flag is set before the lookup, so even when no INIT_END_ACCESSORY instance
			// exists, later calls return here.
			if(!isDealAccessoryStatus) {
				isDealAccessoryStatus = true;
			} else {
				return;
			}
			
			String key = String.valueOf(KIND_REQUEST_INIT_END_ACCESSORY);
			RunableRetry Runable = mapRunable.get(key);
			if(Runable != null) {
				
				Runable.doFuncStart();
			}
			
		} else if(kind == KIND_REQUEST_INIT_START_APP_ACC) {
			
			String key = String.valueOf(KIND_REQUEST_INIT_START_ACCESSORY);
			RunableRetry Runable = mapRunable.get(key);
			if(Runable != null) {
				Runable.resetRunable();
				mapRunable.remove(key);
			}
			
			Runable = new RunableRetry(KIND_REQUEST_INIT_START_ACCESSORY);
			
			if(Runable != null) {
				mapRunable.put(key, Runable);
				Runable.doFuncStart();
			}

		}else if(kind == KIND_REQUEST_INIT_START_ACCESSORY) {
			
			// Rebuilds the four follow-up kinds with fresh counters, then posts only SPECINFO;
			// each of the others waits for the previous kind's success or timeout.
			String key = String.valueOf(KIND_REQUEST_SPECINFO);
			RunableRetry Runable = mapRunable.get(key);
			if(Runable != null) {
				Runable.resetRunable();
				mapRunable.remove(key);
			}
			
			Runable = new RunableRetry(KIND_REQUEST_SPECINFO);
			
			if(Runable != null) {
				mapRunable.put(key, Runable);
			}
			
			
			key = String.valueOf(KIND_REQUEST_DISPLAY);
			Runable = mapRunable.get(key);
			if(Runable != null) {
				Runable.resetRunable();
				mapRunable.remove(key);
			}
			
			Runable = new RunableRetry(KIND_REQUEST_DISPLAY);//new Runable for KIND_REQUEST_SPECINFO send sucess
			
			if(Runable != null) {
				mapRunable.put(key, Runable);
			}
			
			
			key = String.valueOf(KIND_REQUEST_ACCESSORY_STATUS);
			Runable = mapRunable.get(key);
			if(Runable != null) {
				Runable.resetRunable();
				mapRunable.remove(key);
			}
			
			Runable = new RunableRetry(KIND_REQUEST_ACCESSORY_STATUS);//new Runable for KIND_REQUEST_DISPLAY send sucess
			
			if(Runable != null) {
				mapRunable.put(key, Runable);
			}
			
			key = String.valueOf(KIND_REQUEST_INIT_END_ACCESSORY);
			Runable = mapRunable.get(key);
			if(Runable != null) {
				Runable.resetRunable();
				mapRunable.remove(key);
			}
			
			Runable = new RunableRetry(KIND_REQUEST_INIT_END_ACCESSORY);//new Runable for KIND_REQUEST_ACCESSORY_STATUS send sucess
			
			if(Runable != null) {
				mapRunable.put(key, Runable);
			}
			
			key = String.valueOf(KIND_REQUEST_SPECINFO);
			Runable = mapRunable.get(key);
			if(Runable != null) {
				Runable.doFuncStart();
			}
		}
	}
	
	/**
	 * Runs on the instance's own HandlerThread. With the defaults, the request is sent at 0, 3 s
	 * and 6 s, and the failure branch runs at 9 s. INIT_START_APP_ACC sends at 0 and 500 ms and
	 * fails at 1000 ms.
	 */
	private Runnable mRunableFunction = new Runnable() {
		@Override
		public void run() {
			ExtScreenHelper.ExtLog_Debug("RunableRetry run kind:" + m_kind + ",m_retryCount:" + m_retryCount);
			
			// The instance removed is the one in the map for this kind. On timeout, DISPLAY and
			// SPECINFO still move the chain forward as if they had succeeded.
			if(m_retryCount >= m_retryMaxCount) {// failure process
				synchronized(mRunableListLock) {
					String key = String.valueOf(m_kind);
					RunableRetry Runable = mapRunable.get(key);
					if (Runable != null) {// remove Runable and restart
						Runable.resetRunable();
						mapRunable.remove(key);
						switch(m_kind) {
						case KIND_REQUEST_DISPLAY:
						case KIND_REQUEST_SPECINFO:
							ExtScreenHelper.ExtLog_Debug("RunableRetry run mapRunable.isEmpty():"+mapRunable.isEmpty());
							if(!mapRunable.isEmpty()) {
								doNextRunalble(Runable.m_kind);
							}
							break;
						case KIND_REQUEST_ACCESSORY_STATUS:
							break;
						case KIND_REQUEST_INIT_START_APP_ACC:
						case KIND_REQUEST_INIT_START_ACCESSORY:
						case KIND_REQUEST_INIT_END_App_Acc:
							AOAUtilityCommunication.writeAOAlogfile("m_retryCount >= m_retryMaxCount disconnectSPP", null, 0);
							disconnectSPP();
							break;
						case KIND_REQUEST_INIT_END_ACCESSORY:
							break;
						// APP_IMAGE_START_REPLY has no send case below, so its first run only
						// increments the counter, and this branch fires 5 s later.
						case KIND_REQUEST_APP_IMAGE_START_REPLY:
							ExtBaseService.resetSendingStatus();
							SmartPhonePFEventSender.instance().sendAppImageDataTransferEnd(ExtBaseService.getImageDataToken(), 1);
							break;
						case KIND_REQUEST_APP_IMAGE_DATA_TRANSFER:
							ExtBaseService.resetSendingStatus();
							SmartPhonePFEventSender.instance().sendAppImageDataTransferEnd(ExtBaseService.getImageDataToken(), 1);
							break;
						case KIND_REQUEST_APP_IMAGE_DATA_BAD:
							ExtBaseService.resetSendingStatus();
							SmartPhonePFEventSender.instance().sendAppImageDataTransferEnd(ExtBaseService.getImageDataToken(), 1);
							break;
						}
						
					}
				}
				
			} else {// retry send
				// Counted before the channel check, so a closed channel still uses up an attempt.
				++m_retryCount;
				
				boolean result = SmartPhonePFEventSender.instance().getChannelStatus();
				// No repost is scheduled here, so the instance stays in the map without a pending
				// callback until it is stopped, reset or restarted.
				if(result == false) {
					return;
				}
				
				switch(m_kind) {
				case KIND_REQUEST_DISPLAY:
					SmartPhonePFEventSender.instance().sendRequestDisplayInfo();
					break;
				case KIND_REQUEST_INIT_START_APP_ACC:
					SmartPhonePFEventSender.instance().sendInitialStartAppAcc();
					break;
				case KIND_REQUEST_INIT_START_ACCESSORY:
					SmartPhonePFEventSender.instance().sendInitialStartAccessoryinfo();
					break;
				case KIND_REQUEST_INIT_END_App_Acc:
					SmartPhonePFEventSender.instance().sendInitialEndAppAcc();
					break;
				case KIND_REQUEST_SPECINFO:
					SmartPhonePFEventSender.instance().sendRequestSpecInfo();
					break;
				case KIND_REQUEST_ACCESSORY_STATUS:
					SmartPhonePFEventSender.instance().sendRequestAccessoryStatus();
					break;
				case KIND_REQUEST_INIT_END_ACCESSORY:
					SmartPhonePFEventSender.instance().sendInitialEndAccessoryinfo();
					break;
				case KIND_REQUEST_APP_IMAGE_DATA_TRANSFER:
					int tptoken = ExtBaseService.getImageDataToken();
					int tpindex = ExtBaseService.getImageDataIndex();
					byte[] b = ExtBaseService.getImageDatabyte();
					
					// Needs token > 0, index >= 0 and data present; otherwise it sends transfer
					// end with result 0, and the repost below still happens.
					if(tptoken <= 0 || tpindex < 0 || b == null) {
						SmartPhonePFEventSender.instance().sendAppImageDataTransferEnd(tptoken, 0);
						break;
					}
					SmartPhonePFEventSender.instance().sendAppImageDataTransfer(tptoken, tpindex, b);
					
					break;
				case KIND_REQUEST_APP_IMAGE_DATA_BAD:
					SmartPhonePFEventSender.instance().sendAppImageDataTransferEnd(ExtBaseService.getImageDataToken(), 1);
					break;
				}
				
				// Copied into a local because resetRunable on another thread can set mHandler to
				// null between the check and the post.
				Handler handler = mHandler;
				if (handler != null) {
					handler.postDelayed(mRunableFunction, m_retryMaxtime);
				}
			}

		}
	};
	
	/**
	 * Closes the AOA connection and then puts it back into the ready state, in that order.
	 */
	public static void disconnectSPP() {
		AOAUtilityCommunication.writeAOAlogfile("disconnectSPP stop", null, 0);
		AOAUtilityCommunication.instance().close();
		AOAUtilityCommunication.instance().StartAOAToReady();
	}
	
	/**
	 * Must be followed by removing the instance from the map, because the null handler and quit
	 * thread make it unusable.
	 */
	public void resetRunable() {
		m_retryCount = 0;
		mHandler.removeCallbacks(mRunableFunction);
		mHandler = null;
		
		mRunableThread.quit();
		mRunableThread = null;
	}
}
