/*
 * Runnable that shows an AlertDialog with the message given at construction and a single OK button
 * handled by MessageOkListener; since it builds a dialog, it must run on the UI thread.
 */
package jp.selvedex.mbg.appradio.map;

import android.app.AlertDialog;

class ShowMessageRunnable implements Runnable {

	private final String message;

	final AndroidStyleMainMapActivity activity;

	ShowMessageRunnable(AndroidStyleMainMapActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

		public void run() {
			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(message);
			builder.setPositiveButton("OK", new MessageOkListener(this));
			builder.show();
		}

}
