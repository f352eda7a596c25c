package jp.selvedex.mbg.appradio.AAM2Service.aoa;

/**
 * This interface should be implemented by classes interested in incoming data from the usb
 * accessory.
 * 
 */
public interface DataListener {

	/**
	 * Called when there are new data to process.
	 * @param data byte array that contains the received data.
	 * @param length length of the valid bytes available in the byte array. 
	 */
	public void onData(byte[] data, int length);
}
