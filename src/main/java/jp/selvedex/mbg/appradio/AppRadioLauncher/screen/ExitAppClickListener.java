/*
 * Exit button handler. It saves viewStatus and unregisters the two kit listeners, then finishes
 * every activity the application tracks and ends the process.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

import jp.selvedex.ce.aam2.AAM2Kit.AAM2KitController;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AdvancedAppModeManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;

class ExitAppClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // commit() writes synchronously, unlike apply(), so VIEWSTATUS is on disk before
        // System.exit stops the process.
        this.activity.getSharedPreferences("setting_infos", 0).edit().putBoolean("VIEWSTATUS", this.activity.viewStatus).commit();
        dialog.dismiss();
        // Both removals use the application context and the singleton instances, so they must run
        // before the process ends below.
        PioneerKitHelper.removeListener(this.activity.getApplicationContext(), PioneerKitDispatcher.getInstance());
        AAM2KitController.removeListener(this.activity.getApplicationContext(), AdvancedAppModeManager.getInstance());
        ((AppRadiaoLauncherApp) this.activity.getApplicationContext()).finishAllActivities();
        // System.exit(0) stops the VM right away, so no later lifecycle callbacks of the finishing
        // activities are sure to run.
        System.exit(0);
    }
}
