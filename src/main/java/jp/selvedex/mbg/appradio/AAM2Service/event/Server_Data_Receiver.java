/*
 * Reassembles the incoming byte stream into fixed 1024-byte packets. Chunks are appended to
 * mCacheBuffer, and each time it fills, a copy of the full packet is passed to
 * EventReceiver.receiveEvent. Bytes left over after a completed packet start the next one, and
 * resetCache discards any partial packet. Chunks larger than 1024 bytes are logged and dropped
 * without touching the cache.
 */
package jp.selvedex.mbg.appradio.AAM2Service.event;

import jp.selvedex.ce.aam2.AAM2Kit.common.ExtScreenHelper;
import jp.selvedex.mbg.appradio.AAM2Service.AOAUtility.AOAUtilityCommunication;

public class Server_Data_Receiver implements AOAUtilityCommunication.AOAComListener {
	
	// size of one protocol package
	private static final int PKGDATA_SIZE = 1024;
	
	private byte[] mCacheBuffer = new byte[PKGDATA_SIZE];
	private int curPos = 0;
	
	public Server_Data_Receiver() {
		
	}

	public void resetCache(){
		curPos = 0;
	}
	
	@Override
	public void onReceiveData(byte[] buffer, int size) {
		if (buffer == null || size > buffer.length) {
			ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\t" + "onReceiveData: data error" + size);
			return;
		}
		
		if(size <= PKGDATA_SIZE){
			byte[] data = null;
			
			if(curPos == 0){
				System.arraycopy(buffer, 0, mCacheBuffer, 0, size);
				curPos +=size;
				
				// A first chunk of exactly 1024 bytes completes a packet at once and resets
				// curPos.
				if(curPos == PKGDATA_SIZE){
					data = new byte[PKGDATA_SIZE];
					System.arraycopy(mCacheBuffer, 0, data, 0, PKGDATA_SIZE);
					curPos = 0;
				}
			}else{
				int remain = PKGDATA_SIZE - curPos;
					
				// Example: with curPos 1000 and a 100-byte chunk, remain is 24. Those 24 bytes
				// complete the packet, and the other 76 start the next one at position 0, leaving
				// curPos 76.
				if(curPos + size >= PKGDATA_SIZE){					
					
					System.arraycopy(buffer, 0, mCacheBuffer, curPos, remain);
					
					data = new byte[PKGDATA_SIZE];
					System.arraycopy(mCacheBuffer, 0, data, 0, PKGDATA_SIZE);
					curPos = 0;
					
					if(size != remain){
						System.arraycopy(buffer, remain, mCacheBuffer, curPos, size - remain);
						curPos += (size - remain);
					}
					
				}else{
					System.arraycopy(buffer, 0, mCacheBuffer, curPos, size);
					curPos +=size;
				}
			}
			
			// At most one packet is emitted per call, because curPos stays below 1024 and size
			// never exceeds 1024.
			if(data != null){
				EventReceiver.receiveEvent(data);
			}
		}else{
			ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\t" + "onReceiveData: data legth > PProtocol.PKGDATA_SIZE" + size);
		}
	}
	
}
