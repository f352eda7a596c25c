/*
 * Handles the button that quits the whole app from a dialog on the gateway screen. It needs the
 * application context to be an AppRadiaoLauncherApp, because finishing the activities goes through
 * that class.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

import jp.selvedex.ce.aam2.AAM2Kit.AAM2KitController;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AdvancedAppModeManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;

class ExitAppDialogClick implements DialogInterface.OnClickListener {
    final GateWayConnect gateWayConnect;

    ExitAppDialogClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // Both kit registrations are dropped and every activity is finished before exit. System.exit(0)
        // ends the process, so nothing after it runs.
        PioneerKitHelper.removeListener(this.gateWayConnect.getApplicationContext(), PioneerKitDispatcher.getInstance());
        AAM2KitController.removeListener(this.gateWayConnect.getApplicationContext(), AdvancedAppModeManager.getInstance());
        ((AppRadiaoLauncherApp) this.gateWayConnect.getApplicationContext()).finishAllActivities();
        // Reached only after the cast above succeeds. With any other application context a
        // ClassCastException is thrown first, and the process keeps running.
        System.exit(0);
    }
}
