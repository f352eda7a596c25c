package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;

/** The head unit connects, the auth request is answered, the service reports connected. */
@RunWith(RobolectricTestRunner.class)
public class ConnectAuthTest {

    @Test
    public void headUnitConnectsAndAuthenticates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ExtScreenService service = Robolectric.buildService(ExtScreenService.class, new Intent("com.extscreen.service"))
                .create().startCommand(0, 1).get();

        HeadUnit unit = new HeadUnit();
        unit.connect();
        HeadUnit.pumpUntil(() -> AppLogger.getInstance().getState() == AppLogger.STATE_CONNECTED);

        // auth begin, repeated every 3 s until answered
        assertArrayEquals(new byte[] {0}, unit.expect(0x00));
        assertArrayEquals(new byte[] {0}, unit.expect(0x00));
        // AppRadio (type 2), version 2.1
        unit.send(0x01, 0x00, 0x02, 0x00, 0x02, 0x00, 0x01);
        assertArrayEquals(new byte[] {1, 1, 0, 2, 0, 1}, unit.expect(0x00, 0x01));

        HeadUnit.pumpUntil(() -> shadowOf(service).getLastForegroundNotification() != null);
        assertEquals(app.getString(jp.selvedex.mbg.appradio.AppRadioLauncher.R.string.STR_01_01_00_ID_06),
                shadowOf(service).getLastForegroundNotification().tickerText);
        assertEquals(HeadUnit.ADDRESS, app.getSharedPreferences(AppLogger.BT_History_Address_Key, 0)
                .getString(AppLogger.BT_History_Address_Key, null));
    }
}
