/*
 * Feeds raw bytes from the AOA link into a PFormatEngine decoder and passes each decoded packet
 * (id plus buffer) to a protocol machine, together with a matching callback processor. init must
 * run before data arrives: it picks the smartphone or accessory machine and processor. Until then,
 * decoded packets only print an error. The engine is created in the constructor, replaced by reset
 * and destroyed in finalize.
 */
package jp.selvedex.mbg.appradio.AAM2Service.event;

import jp.selvedex.ce.aam2.AAM2Kit.common.ExtScreenHelper;
import jp.selvedex.mbg.appradio.AAM2Service.AOAUtility.AOAUtilityCommunication;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.AccessryProtocolMachine;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.SACProtocolMachine;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.SmartPhoneProtocolMachine;
import jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatEngine;

public class AOAPFDataReceiver implements AOAUtilityCommunication.AOAComListener{

	private PFormatEngine mPFEngine = null;
	private PFormatEngine.PFormatData mPFData = new PFormatEngine.PFormatData();
	private SACProtocolMachine mProtocolMachine = null;
	private SACProtocolMachine.SACProtocolCallBack mProtocolCallBack = null;
	
	public AOAPFDataReceiver(){
		mPFEngine = PFormatEngine.createPFormatEngine();
	}
	
	/**
	 * The listener is attached to the newly created callback, so calling init again replaces the
	 * earlier callback and leaves the listener only on the new one.
	 */
	public void init(boolean smartphone, SACProtocolMachine.SACProtocolCallBack.OnRemoteListener listener){
		if(smartphone){
			mProtocolMachine = SmartPhoneProtocolMachine.instance();
			mProtocolCallBack = new SmartPhoneProtocolProcessor();
		}else{
			mProtocolMachine = AccessryProtocolMachine.instance();
			mProtocolCallBack = new AccessoryProtocolProcessor();
		}
		mProtocolCallBack.setOnRemoteListener(listener);	
	}
		
	@Override
	protected void finalize() throws Throwable {
		if(mProtocolCallBack != null)
			mProtocolCallBack.setOnRemoteListener(null);
		
		if(mPFEngine != null){
			mPFEngine.destroy();
			mPFEngine = null;
		}
		
		mPFData = null;

		super.finalize();
	}
	
	@Override
	public void onReceiveData(byte[] data, int size) {
		if(mPFEngine == null){
			ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\t" + "onReceiveData: PFormatEngine is not ready");
		    return;
		}
		
		// Rejects a null buffer or a size larger than the array before the engine sees it.
		if(data == null || size > data.length){
			ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\t" + "onReceiveData: data error" + size);
			return;
		}
		
		// One decode call may produce several packets, so results are drained in a loop until
		// getDecodedResult returns false; the same mPFData object is filled on every pass.
		if (mPFEngine.decode(data, size) == true) {
			while (mPFEngine.getDecodedResult(mPFData) == true) {
				if (mProtocolMachine != null) {
					mProtocolMachine.onReceiveRemoteRequest(mPFData.id,
							mPFData.buffer, mProtocolCallBack);
				} else {
					// Fatal Error
					System.out.print("BtPFDataReceiver state error!");
				}
			}
		}
	}

	/**
	 * Swaps in a fresh engine. If mPFEngine is already null, nothing is recreated and
	 * onReceiveData keeps logging that the engine is not ready.
	 */
	public void reset(){
		if(mPFEngine != null){
			mPFEngine.destroy();
			mPFEngine = null;
			mPFEngine = PFormatEngine.createPFormatEngine();
		}		
	}
}
