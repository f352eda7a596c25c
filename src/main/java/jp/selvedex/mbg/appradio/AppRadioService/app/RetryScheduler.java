/*
 * Keeps at most one retry scheduler per numeric request kind in a static map, each with its own
 * HandlerThread and Handler on which RetryRunnable runs. start creates or replaces a scheduler,
 * trigger or chainRetry posts it, retryAfter reposts it with a spent count, and handleResult or
 * the runnable stops and removes it. chainRetry moves the sequence on: 4 starts 5, 5 rebuilds 2,
 * 1, 3 and 6 and posts 2, 2 posts 1, 1 posts 3, and 3 posts 6 once. chainRetry takes no lock;
 * handleResult and RetryRunnable call it while holding lock.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

public class RetryScheduler {

	/**
	 * Keys are String.valueOf(kind), so kind 3 is stored under "3".
	 */
	static HashMap<String, RetryScheduler> retryMap = new HashMap<String, RetryScheduler>();

	static byte[] lock = new byte[0];
	
	/**
	 * chainRetry(3) sets this so kind 6 is posted at most once until stopAll clears it.
	 */
	private static boolean retryPending = false;
	
	public static boolean running  = false;
	
	private int unusedCounter = 0;
	
	int kind = 0;
	
	protected Handler handler = null;
	
	private HandlerThread handlerThread = null;
	

	/**
	 * Counts runs already spent. stop resets it to 0.
	 */
	public int retryCount = 0;
	public int maxRetries = 3;
	public int retryDelayMs = 3000;

	

	
	/**
	 * Kind 4 gets 2 tries 500 ms apart, kind 8 gets one try with 5000 ms, and every other kind
	 * gets 3 tries 3000 ms apart. Nothing is posted here, so the first run waits for trigger,
	 * postNow or chainRetry.
	 */
	private RetryScheduler(int kind){
		this.kind = kind;
		if(this.kind == 4){
			maxRetries = 2;
			retryDelayMs = 500;
		}
		else if(this.kind == 8) {
			maxRetries = 1;
			retryDelayMs = 1000 *5;
		} 
		else if(this.kind == 9) {
			maxRetries = 3;
			retryDelayMs = 1000 *3;
		}
		else if(this.kind == 10){
			
			maxRetries = 3;
			retryDelayMs = 1000 * 3;
		}
		else{
			maxRetries =  3;
			retryDelayMs =  1000 * 3 ;
		}
		
		handlerThread = new HandlerThread("Runable Retry"+kind);
		handlerThread.start();
		
		handler = new Handler(handlerThread.getLooper());
	}
	
	/**
	 * Clears both flags and need-send, then stops and removes the schedulers for kinds 1 to 10 so
	 * their threads quit. The final clear empties any other keys too.
	 */
	public static void stopAll(){
		RetryScheduler.retryPending = false;
		RetryScheduler.running = false;
		AppRadioSession.getInstance().setNeedSend(false);
		
		synchronized (lock) {
		for(int i = 1; i < 11; i++){
			String key = String.valueOf(i);
			
			RetryScheduler rScheduler = retryMap.get(key);
			if(rScheduler != null){
				rScheduler.stop();
				retryMap.remove(key);
			}
			
		}
		retryMap.clear();
		}
	}
	
	/**
	 * Stops any existing scheduler for the kind before registering a fresh one with a zero count,
	 * so its old thread does not keep running.
	 */
	public static void start(int kind){
		synchronized (lock)
		
		 {
			String key = String.valueOf(kind);
			RetryScheduler rScheduler = retryMap.get(key);
			
			if(rScheduler != null){
				rScheduler.stop();
				retryMap.remove(key);
			}
		
			RetryScheduler item = new RetryScheduler(kind);
			retryMap.put(key, item);
			
		}
		
		
	}
	
	/**
	 * Handles a reply for a kind with a scheduler by stopping and removing it. Result 1 then
	 * chains: kinds 1 and 2 only if others remain, kinds 3, 4 and 5 always, and kind 6 nothing.
	 * Any other result calls requestStatusUpdate. A reply for an unregistered kind is ignored.
	 */
	public static void handleResult(int kind, int result){
		synchronized (lock)
		
		 {
			String key = String.valueOf(kind);
			RetryScheduler rScheduler = retryMap.get(key);
			
			if(rScheduler != null){
				 rScheduler.stop();
				 retryMap.remove(key);
				 
				 if (result == 1) {

					    switch (kind) {
					      case 1: // '\001'
					      case 2: // '\002'
					        if(!retryMap.isEmpty())
					        	chainRetry(kind);
					        break;
					      case 4: // '\004'
					      case 5: // '\005'
					      case 3: // '\003'
					    	  chainRetry(kind);
					    	  break;
					      case 6: // '\006'

					      break;
					    }
					  }else{
						  requestStatusUpdate();
					  }
				
			}
		}
		
	}
	
	/**
	 * Spends one count and schedules the next run after ms instead of retryDelayMs. This is
	 * ignored when no scheduler exists for the kind.
	 */
	public static void retryAfter(int kind, long ms){

		synchronized (lock)
		
		 {
			String key = String.valueOf(kind);
			RetryScheduler rScheduler = retryMap.get(key);
			
			if(rScheduler != null){
				rScheduler.retryCount++;
				rScheduler.postRetryDelayed(ms);
			}
		}
		
	}
	
	public static void trigger(int kind){
		synchronized (lock)
		
		 {
			String key = String.valueOf(kind);
			RetryScheduler rScheduler = retryMap.get(key);
			
			if(rScheduler != null){
				rScheduler.postNow();
			}
		}
		
	}
	
	
	
	
	/**
	 * Closes and then resets the AppLogger singleton. It is used as the failure and give-up
	 * action.
	 */
	public static void requestStatusUpdate(){
	    AppLogger.getInstance().close();
	    AppLogger.getInstance().reset();
	}

	// Starts the scheduler that follows the given kind in the retry sequence.
	public static void chainRetry(int kind) {
			
			// Kinds 1, 2 and 3 only post schedulers that already exist. Kinds 4 and 5 stop any old
			// instance and build new ones.
			if(kind == 2){
				
				String key = String.valueOf(1);
				RetryScheduler rScheduler = retryMap.get(key);
				
				if(rScheduler != null){
					rScheduler.postNow();
				}
			}else if(kind == 1){
				
				String key = String.valueOf(3);
				RetryScheduler rScheduler = retryMap.get(key);
				
				if(rScheduler != null){
					rScheduler.postNow();
				}
			}else if(kind == 3){

				if(!retryPending){					
					retryPending = true;
					
					String key = String.valueOf(6);
					RetryScheduler rScheduler = retryMap.get(key);
					
					if(rScheduler != null){
						rScheduler.postNow();
					}
				}
			
			}else if(kind == 4){
				String key = String.valueOf(5);
				RetryScheduler rScheduler = retryMap.get(key);
				
				if(rScheduler != null){
					rScheduler.stop();
					retryMap.remove(key);
				}
				
				rScheduler = new RetryScheduler(5);
				
				if(rScheduler != null){
					retryMap.put(key, rScheduler);
	
					rScheduler.postNow();
				}			
			}else if(kind == 5){			
				
				// Kind 5 recreates 2, 1, 3 and 6 with zero counts but posts only 2. The others
				// wait until the chain reaches them.
				String key = String.valueOf(2);
				RetryScheduler rScheduler = retryMap.get(key);
				
				if(rScheduler != null){
					rScheduler.stop();
					retryMap.remove(key);
				}
				
				rScheduler = new RetryScheduler(2);
				
				if(rScheduler != null){
					retryMap.put(key, rScheduler);
	
				}
				key = String.valueOf(1);
				rScheduler = retryMap.get(key);
				
				if(rScheduler != null){
					rScheduler.stop();
					retryMap.remove(key);
				}
				
				rScheduler = new RetryScheduler(1);
				
				if(rScheduler != null){
					retryMap.put(key, rScheduler);
	
				}			
				
				key = String.valueOf(3);
				rScheduler = retryMap.get(key);
				
				if(rScheduler != null){
					rScheduler.stop();
					retryMap.remove(key);

				}
				
				rScheduler = new RetryScheduler(3);
				
				if(rScheduler != null){
					retryMap.put(key, rScheduler);
	
				}
				
				key = String.valueOf(6);
				rScheduler = retryMap.get(key);
				
				if(rScheduler != null){
					rScheduler.stop();
					retryMap.remove(key);

				}
				
				rScheduler = new RetryScheduler(6);
				
				if(rScheduler != null){
					retryMap.put(key, rScheduler);
	
				}			
				
				key = String.valueOf(2);
				rScheduler = retryMap.get(key);
				
				if(rScheduler != null){
					
					rScheduler.postNow();
				}


				
			}
			
			
			
	}
		
		
	

	
	
	
	
	/**
	 * Must run before stop(), which nulls handler.
	 */
	public void postRetryDelayed(long ms)
	{
		handler.postDelayed(retryTask, ms);
		
	}
	
	public void postNow()
	{
		handler.post(retryTask);
		
	}
	
	/**
	 * Cancels pending runs, then quits the thread. Callers remove the instance from retryMap right
	 * after, so each instance is stopped once and never posted again.
	 */
	public void stop(){
		retryCount = 0;
		handler.removeCallbacks(retryTask);
		handler = null;
		handlerThread.quit();
		handlerThread = null;
		
	}
	
	/**
	 * The same Runnable object is used for every post and for removeCallbacks, which is why it is
	 * created once per instance.
	 */
	Runnable retryTask = new RetryRunnable(this);
}
