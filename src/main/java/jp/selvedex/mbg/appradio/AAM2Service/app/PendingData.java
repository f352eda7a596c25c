/*
 * Mutable holder for a data buffer with its length, completion flag and retry count.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

class PendingData {
	byte[] data = null;
	int length = 0;
	boolean complete = false;
	int retries = 0;
}
