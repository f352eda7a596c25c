/*
 * Callback that receives a byte buffer together with a length.
 */
package jp.selvedex.mbg.appradio.AppRadioService.bluetooth;

public interface DataListener {
	public void receive(byte[] buffer, int length);
}
