package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;

/** The head unit's HDMI state and a known HMI serial start and end advanced app mode; the launcher's dispatcher is told. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedModeTest {

    @Test
    public void knownUnitEntersAndLeavesAdvancedAppMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HeadUnit.startWithLauncherKit();
        // the unit's serial was matched before
        app.getSharedPreferences("jp.appradio.extdevice.service.cmk", 0).edit().putString("HMISerial_Key", "c0ffee").commit();

        // the launcher's home screen is in front
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app, jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity.class);
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));

        HeadUnit unit = new HeadUnit();
        unit.connectAndAuthenticate();
        unit.initHandshake(0x1234, 0x00);
        unit.send(0x41, 0x03, 0xc0, 0xff, 0xee);
        // HDMI on
        unit.send(0x61, 0x20, 0x02);
        HeadUnit.pumpUntil(PioneerKitDispatcher::getAdvanced);
        assertEquals(0x1234, PioneerKitDispatcher.getKitInfo().getExtDeviceID());
        assertEquals(OpeningActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // HDMI off ends the mode
        unit.send(0x61, 0x20, 0x00);
        HeadUnit.pumpUntil(() -> !PioneerKitDispatcher.getAdvanced());
    }
}
