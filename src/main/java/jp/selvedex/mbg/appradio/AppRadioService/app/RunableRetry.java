/*
 * Runs retried requests for a connection setup sequence and for app image transfers. Each request
 * kind gets a RunableRetry with its own HandlerThread, stored in the static mapRunable under the
 * kind's decimal string. PushRunable registers a kind, and StartRunable posts its Runnable, which
 * sends the request through SmartPhonePFEventSender and reposts itself every m_retryMaxtime ms.
 * This repeats until stopRunable removes the kind or the retry limit is reached. A stopRunable
 * call with code 1 moves the chain on through doNextRunalble, while any other code ends the link
 * through disconnectSPP. Registration, start, stop and reset all take mRunableListLock.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.appradio.AppRadioService.event.SmartPhonePFEventSender;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

public class RunableRetry {

	public final static int common_RetryMaxCount = 3;
	public final static int common_RetryMaxtime = 3000;
	
	public final static int KIND_REQUEST_DISPLAY = 1;							// Request Displayinfo
	public final static int KIND_REQUEST_SPECINFO = 2;							// request spec info
	public final static int KIND_REQUEST_ACCESSORY_STATUS = 3;					// request accessory status
	public final static int KIND_REQUEST_INIT_START_APP_ACC = 4;				// Request start application accessory initialization transaction
	public final static int KIND_REQUEST_INIT_START_ACCESSORY = 5;				// Request start accessory initialization transaction
	public final static int KIND_REQUEST_INIT_END_ACCESSORY = 6;				// Request finish accessory initialization transaction
	public final static int KIND_REQUEST_INIT_END_App_Acc = 7;
	public final static int KIND_REQUEST_APP_IMAGE_START_REPLY = 8;
	public final static int KIND_REQUEST_APP_IMAGE_DATA_TRANSFER = 9;
	public final static int KIND_REQUEST_APP_IMAGE_DATA_BAD = 10;
	public final static int KIND_REQUEST_Max = 11;
	
	private int m_retryMaxcount = 0;
	private int m_kind = 0;
	
	/**
	 * Keys are String.valueOf(kind), e.g. "4" for KIND_REQUEST_INIT_START_APP_ACC, so there is at
	 * most one live instance per kind.
	 */
	static HashMap<String, RunableRetry> mapRunable = new HashMap<String, RunableRetry>();
	/**
	 * An empty array used only as the monitor guarding mapRunable and the static flags.
	 */
	static byte[] mRunableListLock = new byte[0];
	
	/**
	 * Set the first time ACCESSORY_STATUS advances the chain, so INIT_END_ACCESSORY is started
	 * only once until resetSymbol clears it.
	 */
	private static boolean isDealAccessoryStatus = false;
	public static boolean isDealEndApplicationinfoReply = false;
	
	protected Handler mHandler = null;
	private HandlerThread mRunableThread = null;
	/**
	 * Number of attempts already used; run() gives up once it reaches m_retryMaxCount.
	 */
	public int m_retryCount = 0;
	public int m_retryMaxCount = 3;
	public int m_retryMaxtime = 3000;
	
	/**
	 * Picks limits per kind and starts a dedicated looper thread. With INIT_START_APP_ACC (2
	 * tries, 500 ms), the sends happen at 0 and 500 ms and it gives up at 1000 ms. With
	 * APP_IMAGE_START_REPLY (1 try, 5000 ms), it sends once and gives up at 5000 ms.
	 */
	private RunableRetry(int kind)
	{
		m_kind = kind;
		if(m_kind == KIND_REQUEST_INIT_START_APP_ACC)
		{
			m_retryMaxCount = 2;
			m_retryMaxtime = 500;
		}
		else if(m_kind == KIND_REQUEST_APP_IMAGE_START_REPLY)
		{
			m_retryMaxCount = 1;
			m_retryMaxtime = 5000;
		}
		else if(m_kind == KIND_REQUEST_APP_IMAGE_DATA_TRANSFER || m_kind == KIND_REQUEST_APP_IMAGE_DATA_BAD)
		{
			m_retryMaxCount = 3;
			m_retryMaxtime = 3000;
		}
		else
		{
			m_retryMaxCount = 3;
			m_retryMaxtime = 3000;
		}
		// The thread must be started before getLooper() can return its looper.
		mRunableThread = new HandlerThread("Runable Retry" + kind);
		mRunableThread.start();
		mHandler = new Handler(mRunableThread.getLooper());
	}
	
	/**
	 * Clears both flags and stops every registered instance, quitting its thread.
	 */
	public static void resetSymbol()
	{
		synchronized(mRunableListLock)
		{
			isDealAccessoryStatus = false;
			isDealEndApplicationinfoReply = false;
			SmartPhonePFEventSender.instance().setNeedSend(false);
			RunableRetry runable;
			String key;
			// KIND_REQUEST_Max is the exclusive upper bound, so keys "1" through "10" are visited.
			for(int nCnt = KIND_REQUEST_DISPLAY; nCnt < KIND_REQUEST_Max; nCnt ++)
			{
				key = String.valueOf(nCnt);
				runable = mapRunable.get(key);
				if(runable != null)
				{	
					runable.resetRunable();
					mapRunable.remove(key);
				}
			}
			mapRunable.clear();
		}
	}
	
	/**
	 * Any existing instance of the kind is stopped first, so re-pushing starts from a fresh count
	 * on a new thread.
	 */
	public static void PushRunable(int kind)
	{
		synchronized(mRunableListLock)
		{
			String key = String.valueOf(kind);
			RunableRetry old = mapRunable.get(key);
			if(old != null)
			{
				old.resetRunable();
				mapRunable.remove(key);
			}
			RunableRetry retryRunable = new RunableRetry(kind);
			mapRunable.put(key, retryRunable);
		}
	}
	
	public static void StartRunable(int kind)
	{
		synchronized(mRunableListLock)
		{
			String key = String.valueOf(kind);
			RunableRetry runable = mapRunable.get(key);
			if(runable != null)
			{
				runable.doFuncStart();
			}
		}
	}
	
	/**
	 * The count is raised before the delayed post, so the delay uses up one of the kind's
	 * attempts.
	 */
	public static void StartRunable(int kind , long delay)
	{
		synchronized(mRunableListLock)
		{
			String key = String.valueOf(kind);
			RunableRetry runable = mapRunable.get(key);
			if(runable != null)
			{
				runable.m_retryCount ++;
				runable.doFuncStart(delay);
			}
		}
	}
	
	/**
	 * Code 1 counts as success: the instance is removed and, for the setup kinds listed, the next
	 * step starts. Any other code disconnects. Success for other kinds only removes the instance.
	 */
	public static void stopRunable(int kind, int code)
	{
		synchronized(mRunableListLock)
		{
			String key = String.valueOf(kind);
			RunableRetry runable = mapRunable.get(key);
			if(runable != null)
			{
				runable.resetRunable();
				mapRunable.remove(key);
				if(code == 1)
				{
					switch(kind)
					{
					case KIND_REQUEST_DISPLAY:
					case KIND_REQUEST_SPECINFO:
						// When DISPLAY or SPECINFO is the last entry, the map is empty and the
						// chain stops here.
						if(!mapRunable.isEmpty())
							doNextRunalble(kind);
						break;
					case KIND_REQUEST_ACCESSORY_STATUS:
					case KIND_REQUEST_INIT_START_APP_ACC:
					case KIND_REQUEST_INIT_START_ACCESSORY:
						doNextRunalble(kind);
						break;
					}
				}
				else
				{
					disconnectSPP();
				}
			}
		}
	}
	
	public void doFuncStart()
	{
		mHandler.post(mRunableFunction);
	}
	
	public void doFuncStart(long timer)
	{
		mHandler.postDelayed(mRunableFunction, timer);
	}
	
	// Starts the request that follows the given kind in the initialization sequence
	public static void doNextRunalble(int kind)
	{
		RunableRetry runable;
		String key;
		// Success order is INIT_START_APP_ACC, INIT_START_ACCESSORY, then SPECINFO, DISPLAY,
		// ACCESSORY_STATUS and INIT_END_ACCESSORY. Steps after the second use instances built when
		// INIT_START_ACCESSORY succeeds.
		if(kind == KIND_REQUEST_SPECINFO)
		{
			key = String.valueOf(KIND_REQUEST_DISPLAY);
			runable = mapRunable.get(key);
			if(runable != null)
				runable.doFuncStart();
		}
		else if(kind == KIND_REQUEST_DISPLAY)
		{
			key = String.valueOf(KIND_REQUEST_ACCESSORY_STATUS);
			runable = mapRunable.get(key);
			if(runable != null)
				runable.doFuncStart();
		}
		else if(kind == KIND_REQUEST_ACCESSORY_STATUS)
		{
			if(!isDealAccessoryStatus)
			{
				isDealAccessoryStatus = true;
				key = String.valueOf(KIND_REQUEST_INIT_END_ACCESSORY);
				runable = mapRunable.get(key);
				if(runable != null)
					runable.doFuncStart();
			}
		}
		else if(kind == KIND_REQUEST_INIT_START_APP_ACC)
		{
			key = String.valueOf(KIND_REQUEST_INIT_START_ACCESSORY);
			runable = mapRunable.get(key);
			if(runable != null)
			{
				runable.resetRunable();
				mapRunable.remove(key);
			}
			// A new instance is built because a stopped one has no thread or handler left to post
			// on.
			runable = new RunableRetry(KIND_REQUEST_INIT_START_ACCESSORY);
			if(runable != null)
			{
				mapRunable.put(key, runable);
				runable.doFuncStart();
			}
		}
		else if(kind == KIND_REQUEST_INIT_START_ACCESSORY)
		{
			// All four following steps are rebuilt here with fresh counts, but only SPECINFO is
			// started. The rest wait for the step before them to succeed or run out.
			key = String.valueOf(KIND_REQUEST_SPECINFO);
			runable = mapRunable.get(key);
			if(runable != null)
			{
				runable.resetRunable();
				mapRunable.remove(key);
			}
			runable = new RunableRetry(KIND_REQUEST_SPECINFO);
			if(runable != null)
			{
				mapRunable.put(key, runable);
			}
			
			key = String.valueOf(KIND_REQUEST_DISPLAY);
			runable = mapRunable.get(key);
			if(runable != null)
			{
				runable.resetRunable();
				mapRunable.remove(key);
			}
			runable = new RunableRetry(KIND_REQUEST_DISPLAY);
			if(runable != null)
			{
				mapRunable.put(key, runable);
			}
			
			key = String.valueOf(KIND_REQUEST_ACCESSORY_STATUS);
			runable = mapRunable.get(key);
			if(runable != null)
			{
				runable.resetRunable();
				mapRunable.remove(key);
			}
			runable = new RunableRetry(KIND_REQUEST_ACCESSORY_STATUS);
			if(runable != null)
			{
				mapRunable.put(key, runable);
			}
			
			key = String.valueOf(KIND_REQUEST_INIT_END_ACCESSORY);
			runable = mapRunable.get(key);
			if(runable != null)
			{
				runable.resetRunable();
				mapRunable.remove(key);
			}
			runable = new RunableRetry(KIND_REQUEST_INIT_END_ACCESSORY);
			if(runable != null)
			{
				mapRunable.put(key, runable);
			}
			
			key = String.valueOf(KIND_REQUEST_SPECINFO);
			
			runable = mapRunable.get(key);
			if(runable != null)
				runable.doFuncStart();
		}
	}
	
	/**
	 * Closes and then resets the AppLogger instance; used when a step fails or runs out of
	 * retries.
	 */
	public static void disconnectSPP()
	{
		AppLogger.getInstance().close();
		AppLogger.getInstance().reset();
	}
	
	private Runnable mRunableFunction = new Runnable(){

		@Override
		public void run() {
			ExtScreenHelper.ExtLog_Debug("RunableRetry run kind:" + m_kind);
			// Reached on the run after the last send. With the default limits (3 tries, 3000 ms),
			// sends go out at 0, 3000 and 6000 ms, and this branch runs at 9000 ms.
			if(m_retryCount >= m_retryMaxCount)
			{
				synchronized(mRunableListLock)
				{
					String key = String.valueOf(m_kind);
					RunableRetry runable = mapRunable.get(key);
					if(runable != null)
					{
						
						runable.resetRunable();
						mapRunable.remove(key);
				
						switch(runable.m_kind)
						{
						// Running out on DISPLAY or SPECINFO still moves the chain on, as a
						// success would.
						case KIND_REQUEST_DISPLAY:
						case KIND_REQUEST_SPECINFO:
							ExtScreenHelper.ExtLog_Debug("RunableRetry run mapRunable.isEmpty():" + mapRunable.isEmpty());
							if(!mapRunable.isEmpty())
								doNextRunalble(runable.m_kind);
							break;
						case KIND_REQUEST_INIT_START_APP_ACC:
						case KIND_REQUEST_INIT_START_ACCESSORY:
						case KIND_REQUEST_INIT_END_App_Acc:
							disconnectSPP();
							break;
						// Each of the three image kinds ends the transfer the same way: it clears
						// the sending status and reports end code 1 for the current token.
						case KIND_REQUEST_APP_IMAGE_START_REPLY:
							ExtBaseService.resetSendingStatus();
							SmartPhonePFEventSender.instance().sendAppImageDataTransferEnd(ExtBaseService.getSendingToken(), 1);
							break;
						case KIND_REQUEST_APP_IMAGE_DATA_TRANSFER:
							ExtBaseService.resetSendingStatus();
							SmartPhonePFEventSender.instance().sendAppImageDataTransferEnd(ExtBaseService.getSendingToken(), 1);
							break;
						case KIND_REQUEST_APP_IMAGE_DATA_BAD:
							ExtBaseService.resetSendingStatus();
							SmartPhonePFEventSender.instance().sendAppImageDataTransferEnd(ExtBaseService.getSendingToken(), 1);
							break;
						}
					}
				}
			}
			else
			{
				// If the channel is down, the attempt is still counted but nothing is reposted, so
				// the retries stop while the instance stays in the map.
				m_retryCount++;
				if(!SmartPhonePFEventSender.instance().getChannelStatus())
				{
					return ;
				}
				switch(m_kind)
				{
				case KIND_REQUEST_DISPLAY:
					SmartPhonePFEventSender.instance().sendRequestDisplayInfo();
					break;
				case KIND_REQUEST_SPECINFO:
					SmartPhonePFEventSender.instance().sendRequestSpecInfo();
					break;
				case KIND_REQUEST_ACCESSORY_STATUS:
					SmartPhonePFEventSender.instance().sendRequestAccessoryStatus();
					break;
				case KIND_REQUEST_INIT_START_APP_ACC:
					SmartPhonePFEventSender.instance().sendInitialStartAppAcc();
					break;
				case KIND_REQUEST_INIT_START_ACCESSORY:
					SmartPhonePFEventSender.instance().sendInitialStartAccessoryinfo();
					break;
				case KIND_REQUEST_INIT_END_ACCESSORY:
					SmartPhonePFEventSender.instance().sendInitialEndAccessoryinfo();
					break;
				case KIND_REQUEST_INIT_END_App_Acc:
					SmartPhonePFEventSender.instance().sendInitialEndAppAcc();
					break;
				case KIND_REQUEST_APP_IMAGE_DATA_TRANSFER:
					int token = ExtBaseService.getSendingToken();
					int seq = ExtBaseService.getImageDataIndex();
					byte[] data = ExtBaseService.getImageDatabyte();
					// If the token, index or data is missing, end code 0 is sent instead, and the
					// retry timer is still rearmed below.
					if(token <= 0 || seq < 0 || data == null)
					{
						SmartPhonePFEventSender.instance().sendAppImageDataTransferEnd(token, 0);
					}
					else
					{
						SmartPhonePFEventSender.instance().sendAppImageDataTransfer(token, seq, data);
					}
					break;
				case KIND_REQUEST_APP_IMAGE_DATA_BAD:
					SmartPhonePFEventSender.instance().sendAppImageDataTransferEnd(ExtBaseService.getSendingToken(), 1);
					break;
				}
				// resetRunable sets mHandler to null, so a local copy is checked before
				// rescheduling.
				Handler handler = mHandler;
				if(handler != null)
					handler.postDelayed(mRunableFunction, m_retryMaxtime);
			}
		}
		
	};
	
	/**
	 * Leaves the instance unusable, since its handler and thread are gone. Callers remove it from
	 * mapRunable and build a new one to retry.
	 */
	public void resetRunable()
	{
		m_retryCount = 0;
		mHandler.removeCallbacks(mRunableFunction);
		mHandler = null;
		mRunableThread.quit();
		mRunableThread = null;
	}
}
