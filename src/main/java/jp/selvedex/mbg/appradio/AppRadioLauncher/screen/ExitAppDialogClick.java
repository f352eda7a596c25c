package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

import jp.selvedex.ce.aam2.AAM2Kit.AAM2KitClient;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AdvancedAppModeManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.KitDispatcher;
import jp.selvedex.mbg.pioneerkit.KitHelper;

class ExitAppDialogClick implements DialogInterface.OnClickListener {
    final GateWayConnect gateWayConnect;

    ExitAppDialogClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // Both kit registrations are dropped and the app is shut down before exit. System.exit(0)
        // ends the process, so nothing after it runs.
        KitHelper.unregister(this.gateWayConnect.getApplicationContext(), KitDispatcher.getInstance());
        AAM2KitClient.unregister(this.gateWayConnect.getApplicationContext(), AdvancedAppModeManager.getInstance());
        ((AppRadiaoLauncherApp) this.gateWayConnect.getApplicationContext()).shutdown();
        System.exit(0);
    }
}
