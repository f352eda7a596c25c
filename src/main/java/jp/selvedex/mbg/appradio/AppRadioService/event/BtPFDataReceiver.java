/*
 * Decodes framed bytes received from the link and passes each complete frame to a protocol state
 * machine. init chooses between the smartphone and accessory machine/processor pair and attaches
 * the listener; until it runs, decoded frames only print an error. receive feeds raw bytes to
 * PFormatEngine, then pulls frames one at a time into a single reused PFormatData and hands each
 * id and buffer to the machine together with the processor callback.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatEngine;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.AccessryProtocolMachine;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.SACProtocolMachine;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.SmartPhoneProtocolMachine;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

/*************************************************************************
 * 概要	: Protocol Format Data Receiver
 *************************************************************************/
public class BtPFDataReceiver implements DataListener {

	private PFormatEngine mPFEngine;
	/**
	 * One holder for every decoded frame, refilled by getDecodedResult on each loop pass.
	 */
	private PFormatEngine.PFormatData mPFData;

	private SACProtocolMachine mProtocolMachine;		// Service側、AccessoryのプロトコルStateMachine
	private SACProtocolMachine.SACProtocolCallBack mProtocolCallBack;		// Service側、AccessoryのプロトコルStateMachineのコールバック

	public BtPFDataReceiver()
	{
		super();
		mPFEngine = null;
		mPFData = new PFormatEngine.PFormatData();
		mProtocolMachine = null;
		mProtocolCallBack = null;

		// プロトコル解析用インスタンス生成
		mPFEngine = PFormatEngine.createPFormatEngine();
	}

	/**
	 * Must be called before receive; calling it again replaces the machine and creates a new
	 * processor, leaving the old processor's listener set.
	 */
	public void init(boolean smartphone, SACProtocolMachine.SACProtocolCallBack.OnRemoteListener listener)
	{
		if(smartphone)
		{
			mProtocolMachine = SmartPhoneProtocolMachine.instance();
			mProtocolCallBack = new SmartPhoneProtocolProcessor();
		}
		else
		{
			mProtocolMachine = AccessryProtocolMachine.instance();
			mProtocolCallBack = new AccessoryProtocolProcessor();
		}
		// The listener reaches the processor here, which is how auth, terminate and parking
		// callbacks get out of the protocol layer.
		mProtocolCallBack.setOnRemoteListener(listener);
	}

	@Override
	protected void finalize() throws Throwable {
		// Clears the listener first, so the processor keeps no reference to it after this receiver
		// is collected.
		if(mProtocolCallBack != null)
			mProtocolCallBack.setOnRemoteListener(null);
		if(mPFEngine != null)
		{
			mPFEngine.destroy();
			mPFEngine = null;
		}
		mPFData = null;
		super.finalize();
	}

	/**
	 * 受信データの処理
	 */
	@Override
	public void receive(byte[] data, int length)
	{
		// データ解析用のインスタンスを取得
		if(mPFEngine == null)
		{
			ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tonReceiveData: PFormatEngine is not ready");
			return;
		}

		// receiver受信完成待ちのデータを処理
		if(data == null || length > data.length)
		{
			ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tonReceiveData: data error"+length);
			return;
		}
		if(mPFEngine.decode(data, length))
		{
			// A single decode call can produce zero, one or several complete frames, so results
			// are drained until getDecodedResult returns false.
			while(mPFEngine.getDecodedResult(mPFData))
			{
				if(mProtocolMachine != null)
				{
					mProtocolMachine.onReceiveRemoteRequest(mPFData.id, mPFData.buffer, mProtocolCallBack);
				}
				else
				{
					System.out.print("BtPFDataReceiver state error!");
				}
			}
		}

	}

	/**
	 * Swaps in a new engine and discards whatever the old one held; when the engine is already
	 * null, nothing happens.
	 */
	public void reset()
	{
		if(mPFEngine != null)
		{
			mPFEngine.destroy();
	        mPFEngine = null;
	        mPFEngine = PFormatEngine.createPFormatEngine();
		}
	}

}
