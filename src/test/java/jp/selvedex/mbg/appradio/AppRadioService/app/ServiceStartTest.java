package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.ServiceControl_Activity;
import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;

/** The service starts, listens for the head unit on SPP and shows its status notification, which opens the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceStartTest {

    @Test
    public void startedServiceListensOnSppAndNotifies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        Robolectric.buildService(ExtScreenService.class, new Intent("com.extscreen.service")).create().startCommand(0, 1);
        HeadUnit.pumpUntil(() -> AppLogger.getInstance().getState() == AppLogger.STATE_ACCEPT);

        boolean bindFilter = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            bindFilter |= "jp.selvedex.mbg.appradio.AppRadioLauncher.BindFilter".equals(i.getAction());
        }
        assertTrue(bindFilter);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        HeadUnit.pumpUntil(() -> shadowOf(nm).getNotification(app.getPackageName(), 61441) != null);
        Notification n = shadowOf(nm).getNotification(app.getPackageName(), 61441);
        assertEquals(app.getString(jp.selvedex.mbg.appradio.AppRadioLauncher.R.string.STR_01_01_00_ID_04), n.tickerText);

        // A tap on the notification opens the Bluetooth settings screen.
        n.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceControl_Activity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }
}
