package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.ServiceControl_Activity;
import jp.selvedex.mbg.appradio.Finger;
import jp.selvedex.mbg.pioneerkit.main.ExtScreenServiceManager;

/** The Bluetooth settings screen, opened from the service's notification, turns the service off and on again. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOnOffTest {

    /** Whether the launcher's kit (ExtScreenServiceManager) holds a binding. */
    private static boolean kitBound(Application app) {
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            if (connection.getClass().getEnclosingClass() == ExtScreenServiceManager.class) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plays Android's part: a stopped service that nothing binds is destroyed. Its onDestroy ends the
     * process (System.exit), which is refused here so that the test runs on.
     */
    @SuppressWarnings("removal")
    private static void destroy(ExtScreenService service) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            service.onDestroy();
            fail("onDestroy ends the process");
        } catch (SecurityException exit) {
            // the process ends here on a device
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void offStopsTheServiceAndOnBringsItBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExtScreenService service = HeadUnit.startWithLauncherKit();
        HeadUnit unit = new HeadUnit();
        unit.connectAndInit();

        // while connected the service runs in the foreground with its notification
        HeadUnit.pumpUntil(() -> shadowOf(service).getLastForegroundNotification() != null);
        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertTrue(app.getPackageManager().resolveActivity(tap, 0).activityInfo.exported);
        ServiceControl_Activity screen = Robolectric.buildActivity(ServiceControl_Activity.class, tap).setup().get();
        Button onOff = (Button) screen.findViewById(R.id.bt_connect_state);
        assertEquals(app.getString(R.string.unavailable), onOff.getText().toString());

        Finger.tap(onOff);
        assertFalse(kitBound(app));
        assertEquals(ExtScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        destroy(service);
        HeadUnit.pumpUntil(() -> !unit.socket.isConnected());
        assertEquals(app.getString(R.string.available), onOff.getText().toString());

        // the service that Android makes for the next start, which the launcher's bind then reaches
        ServiceController<ExtScreenService> next = Robolectric.buildService(ExtScreenService.class, new Intent("com.extscreen.service")).create();
        HeadUnit.routeBinds(next.get());
        Finger.tap(onOff);
        assertEquals(ExtScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        next.startCommand(0, 1);
        HeadUnit.pumpUntil(() -> app.getString(R.string.unavailable).equals(onOff.getText().toString()));
        assertTrue(kitBound(app));
    }
}

