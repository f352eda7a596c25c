/*
 * Frames an id and payload with PFormatEngine and writes the result through the AppLogger
 * singleton's send. A null engine, null payload or failed encoding drops the data without any
 * error.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatEngine;

/**********************************************************************
 * 概要	: Protocol Format Data Sender
 **********************************************************************/
public class BtPFDataSender {

	private PFormatEngine mPFEngine;

	public BtPFDataSender()
	{
		super();
		mPFEngine = null;

		// プロトコル解析用インスタンス生成
		mPFEngine = PFormatEngine.createPFormatEngine();
	}

	public void sendData(byte bid, byte[] buffer)
	{
		// データ解析用のインスタンスを取得
		if(mPFEngine == null)	return;

		// 送信データを処理
		if(buffer == null)		return;
		// The whole buffer is encoded; there is no offset or partial-length variant.
		byte[] bSendBuffer = mPFEngine.encode(bid, buffer, buffer.length);
		if(bSendBuffer == null)	return;
	    AppLogger.getInstance().send(bSendBuffer);
	}

	@Override
	protected void finalize() throws Throwable {
		if(mPFEngine != null)
			mPFEngine.destroy();
		super.finalize();
	}

}
