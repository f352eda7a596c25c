/*
 * Plain holder of packet bytes, length, ready flag and count; no logic.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

class PacketBuffer {
	byte[] data = null;
	int length = 0;
	boolean ready = false;

	int count = 0;
}
