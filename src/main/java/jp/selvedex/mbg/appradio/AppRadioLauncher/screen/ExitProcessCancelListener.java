/*
 * Cancelling this dialog kills the app's own process; Process.killProcess with myPid ends it at
 * once, with no further app code run.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.os.Process;

class ExitProcessCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    ExitProcessCancelListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        Process.killProcess(Process.myPid());
    }
}
