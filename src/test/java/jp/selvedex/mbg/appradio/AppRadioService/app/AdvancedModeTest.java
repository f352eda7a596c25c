package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;

/** J3/J13: the head unit's HDMI state and a known HMI serial start and end advanced app mode; the launcher's dispatcher is told. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedModeTest {

    @Test
    public void knownUnitEntersAndLeavesAdvancedAppMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExtScreenService service = HeadUnit.startService();
        HeadUnit.routeBinds(service);
        // the launcher connects its kit as GateWayConnect does; the unit's serial was matched before
        PioneerKitHelper.stop(app, PioneerKitDispatcher.getInstance());
        PioneerKitHelper.start(app, PioneerKitDispatcher.getInstance());
        app.getSharedPreferences("jp.appradio.extdevice.service.cmk", 0).edit().putString("HMISerial_Key", "c0ffee").commit();

        HeadUnit unit = new HeadUnit();
        unit.connectAndAuthenticate();
        unit.initHandshake(0x1234, 0x02);
        unit.send(0x41, 0x03, 0xc0, 0xff, 0xee);
        HeadUnit.pumpUntil(PioneerKitDispatcher::getAdvanced);
        assertEquals(0x1234, PioneerKitDispatcher.getKitInfo().getExtDeviceID());

        // HDMI off ends the mode
        unit.send(0x61, 0x20, 0x00);
        HeadUnit.pumpUntil(() -> !PioneerKitDispatcher.getAdvanced());
    }
}
