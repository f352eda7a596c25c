/*
 * Closes the dialog by cancelling it when its button is pressed; cancelling also runs the dialog's
 * cancel and dismiss listeners, if any are set.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class NoAppsDialogListener implements android.content.DialogInterface.OnClickListener {

    final LaunchThroughClickListener parent;

    NoAppsDialogListener(final LaunchThroughClickListener pLaunchThroughClickListener){
        this.parent = pLaunchThroughClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
