/*
 * Click handler that closes the BTDialog it was built with by calling its finish method.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class BtDialogCloseListener implements android.view.View.OnClickListener {

	final BTDialog dialog;

	BtDialogCloseListener(BTDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.finish();
	}
}
