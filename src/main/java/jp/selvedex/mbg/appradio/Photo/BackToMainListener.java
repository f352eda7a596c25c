/*
 * Returns from the photo viewer to the main screen when a dialog button is pressed, whichever
 * button it is.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.content.DialogInterface;
import android.content.Intent;

import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity;

class BackToMainListener implements android.content.DialogInterface.OnClickListener {
	final PhotoShowActivity activity;
	
	BackToMainListener(PhotoShowActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,int which) {
		Intent backToMainIntent = new Intent();
		backToMainIntent.setClass(this.activity, MainActivity.class);
		// If the main screen is already in the task, CLEAR_TOP closes the activities above it
		// rather than stacking another copy.
		backToMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(backToMainIntent);
	}
}
