/*
 * Holds one process-wide isRunning flag as a static field, false until set.
 */
package jp.selvedex.mbg.appradio.contacts;

public class ContactsState {
	public static boolean isRunning = false;

}
