/*
 * Encodes an id and payload with its own PFormatEngine and writes the resulting frame to the
 * shared AOAUtilityCommunication instance; the engine lives from construction until finalize.
 */
package jp.selvedex.mbg.appradio.AAM2Service.event;

import jp.selvedex.mbg.appradio.AAM2Service.AOAUtility.AOAUtilityCommunication;
import jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatEngine;

public class AOAPFDataSender {
	private PFormatEngine mPFEngine = null;

	public AOAPFDataSender() {
		mPFEngine = PFormatEngine.createPFormatEngine();
	}

	/**
	 * Null data or a null encode result sends nothing.
	 */
	public void sendData(byte id, byte[] data) {
		byte[] sendData = null;
		if (mPFEngine != null && data != null) {
			sendData = mPFEngine.encode(id, data, data.length);
		} else {
			return;
		}
		if (sendData != null) {
			AOAUtilityCommunication.instance().write(sendData);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (mPFEngine != null) {
			mPFEngine.destroy();
		}
		super.finalize();
	}
}
