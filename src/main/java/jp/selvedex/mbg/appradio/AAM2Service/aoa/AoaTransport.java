package jp.selvedex.mbg.appradio.AAM2Service.aoa;

import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

/**
 * This class handles the USB data transfer (using the protocol
 * dispatcher).
 * 
 */
class AoaTransport {
    /**
     * The owning connection supplies the listeners, the timeout handler and check, and the accept
     * and restart calls.
     */
    final AoaConnection aoaManager;
	private boolean stopped;
	/**
	 * Initializes the data transfer process.
	 * @param manager the connection that owns this transport.
	 */
	public AoaTransport(AoaConnection manager) {
	    this.aoaManager = manager;
		stopped = false;
		// The counter tracks writeData failures; a new transport starts again from zero.
		AoaConnection.counter = 0;
		
        // Create handler thread to check the timeout handler
        if (aoaManager.handlerThread != null) {
            if (aoaManager.timeoutHandler != null) {
                aoaManager.timeoutHandler.removeCallbacks(aoaManager.timeoutCheck);
            }
            aoaManager.handlerThread.quit();
        }
        aoaManager.handlerThread = new HandlerThread("CheckAOATimeout");
        // The thread must be started first: HandlerThread.getLooper() returns null for a thread
        // that is not alive.
        aoaManager.handlerThread.start();
          
        // Create the handler used for the AOA timeout check.
        aoaManager.timeoutHandler = new Handler(aoaManager.handlerThread.getLooper());        
        AoaConnection.counter = 0;
	}
	
	/**
	 * Stops the data transfer process.
	 */
	public void stop() {
		// This only sets a flag. readData checks it before each chunk, and writeData drops data
		// while it is set.
		stopped = true;		
	}
	
	//Split incoming messages into chunks of at most 2048 bytes
	//and hand each chunk to the listeners
	public void readData(byte[] recBuffer) {
	    // One buffer is reused for every chunk and passed to every listener, so a listener must
	    // copy the bytes before returning. Bytes past the given length are left over from the
	    // previous chunk. For example, 5000 bytes arrive as chunks of 2048, 2048 and 904.
	    byte[] tempData = new byte[2048]; 
        int index = 0;
        int length = 2048;
        int bytesToCopy;
        
    	do
        {
		    //sanity check when resuming
		    if (stopped || index >= recBuffer.length || recBuffer.length == 0)
		    	break;

		    // When exactly 2048 bytes remain, the else branch also yields 2048.
		    if (recBuffer.length - index - length > 0)
		    	bytesToCopy = length;
		    else
		    	bytesToCopy = recBuffer.length - index;

	        // If there are still more bytes to copy copy only as many bytes as
	    	// will fit in the tempData byte array.
		    System.arraycopy(recBuffer, index, tempData, 0, bytesToCopy);
		    index += bytesToCopy;
        
        
        
		    try {
			    Resources res = AppRadiaoLauncherApp.getAppContext().getResources();
			    boolean isDebug = res.getBoolean(R.bool.isDebugForAccessory);
			    
		        if(isDebug){
		            AppLog.debug("AppRadio\\" + AoaConnection.bytesToHex(tempData,(int) bytesToCopy));
		        };
		        
		        // Reset timer for checking AOA timeout
		        if(aoaManager.timeoutHandler != null){
	                // Each chunk pushes the check 15 s ahead. Removing first keeps only one
	                // pending check.
	                aoaManager.timeoutHandler.removeCallbacks(aoaManager.timeoutCheck );
	                aoaManager.timeoutHandler.postDelayed(aoaManager.timeoutCheck, 15000L);
		        }
		        
		        AoaConnection.writeLog("From External Device:", tempData, bytesToCopy);

		        DataListener[] listeners;
		        synchronized (aoaManager) {
		            listeners = aoaManager.listeners.toArray(new DataListener[0]);
		        }
		        for (DataListener listener : listeners)
		        {
		            listener.onData(tempData, (int)bytesToCopy);
		        }
		    } 
		    catch (Exception e) 
		    {
		        AppLog.error(getClass().getSimpleName() + "\tException during read");
		        // While running, a failed chunk schedules an accept and moves on to the next
		        // chunk, because index has already advanced. When stopped, the loop ends.
		        if (!stopped) 
		        {		      
		            AoaConnection.writeLog("AOA read exception e:" + e.getMessage(), null, 0);
		            aoaManager.scheduleAccept();
		            continue;
		        } 
		        break;
		    }
		    
        } while(true);
    }
	
	
	/**
	 * Writes data to the USB accessory.
	 * @param data byte array that contains the data to be written.
	 */
	public void writeData(byte[] data)  {
		try {
			if (!stopped) {
				ProtocolDispatcherManager.getInstance().sendMessage(data);
				AoaConnection.writeLog("To External Device:", data, data.length);
			}
		}
		catch (Exception e) {
            // Restart AOA after 3 "writeData" errors.
            AoaConnection.counter ++;
            // The counter is not reset here, so the third and every later failure each call
            // startAccepting.
            if (AoaConnection.counter >= 3)
            {
    		    aoaManager.startAccepting();	                
            }
			AppLog.logException(getClass().getSimpleName() + 
					"\tException during write", e);
		}
	}
}
