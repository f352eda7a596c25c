package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControlStub;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtServiceStub;

/** Boot and the saved head unit's ACL start the service; a removed package and a locale change are handled. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private static boolean started(Application app, String className, String action) {
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (i.getComponent() != null && className.equals(i.getComponent().getClassName())
                    && (action == null || action.equals(i.getAction()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void autoStartPackageRemovedAndLocaleChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertTrue(started(app, ExtScreenService.class.getName(), null));

        HeadUnit unit = new HeadUnit();
        app.getSharedPreferences(AppLogger.BT_History_Address_Key, 0).edit().putString(AppLogger.BT_History_Address_Key, HeadUnit.ADDRESS).commit();
        shadowOf(unit.device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, unit.device));
        ShadowLooper.idleMainLooper();
        assertTrue(started(app, ExtScreenService.class.getName(), "com.extscreen.service"));

        ExtScreenService service = HeadUnit.startService();
        ExtServiceStub.asInterface(service.onBind(new Intent("com.extscreen.service")))
                .registerRemoteCallback(ExtEventControlStub.asInterface(new SdkClient().asBinder()), "com.example.client");
        unit.connectAndInit();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.client")));
        ShadowLooper.idleMainLooper();
        unit.send(0x71, 0x02, 0x00, 0x01);
        HeadUnit.assertPayload(unit.expect(0x70), 0x02, 0xff, 0xff, 0x00, 0x00, 0x00);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(nm).size() > 0);
    }
}
