package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtServiceStub;
import jp.selvedex.mbg.pioneerkit.common.aidl.MessageCreator;

/** MENU and BACK on the head unit reach the front app as key-down/key-up pairs once the unit is in app mode. */
@RunWith(RobolectricTestRunner.class)
public class KeyInputTest {

    @Test
    public void menuAndBackReachTheFrontApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<KeyEvent> keys = new CopyOnWriteArrayList<KeyEvent>();
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 65288) {
                    keys.add(new KeyEvent((KeyEvent) MessageCreator.getObjectFromMessage(msg)));
                }
            }
        });
        PackageInfo front = new PackageInfo();
        front.packageName = "com.example.app";
        shadowOf(app.getPackageManager()).installPackage(front);
        HeadUnit.toFront("com.example.app");
        // the unit's HDMI serial, paired earlier on the touch ball screen
        app.getSharedPreferences("jp.appradio.extdevice.service.cmk", 0).edit().putString("HMISerial_Key", "12ab").commit();
        ExtScreenService service = HeadUnit.startService();
        ExtServiceStub.asInterface(service.onBind(new Intent("com.extscreen.service")))
                .registerMessenger(messenger.getBinder(), "com.example.app");
        HeadUnit unit = new HeadUnit();
        unit.connectAndAuthenticate();
        unit.initHandshake(0x1234, 0x02);
        // the unit reports its HDMI serial; it matches, so the service enters app mode
        unit.send(0x41, 0x03, 0x12, 0xab);
        HeadUnit.pumpUntil(() -> ExtBaseService.connectionState.isAppModeActive());

        // 0x41/02 [key, state]: key 1 MENU, 2 BACK; state 1 down, -1 up
        unit.send(0x41, 0x02, 0x01, 0x01);
        unit.send(0x41, 0x02, 0x01, 0xff);
        // a repeated key-up is dropped
        unit.send(0x41, 0x02, 0x01, 0xff);
        unit.send(0x41, 0x02, 0x02, 0x01);
        unit.send(0x41, 0x02, 0x02, 0xff);
        HeadUnit.pumpUntil(() -> keys.size() >= 4);
        int[][] expected = {{KeyEvent.KEYCODE_MENU, KeyEvent.ACTION_DOWN}, {KeyEvent.KEYCODE_MENU, KeyEvent.ACTION_UP},
                {KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN}, {KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_UP}};
        assertEquals(expected.length, keys.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], keys.get(i).getKeyCode());
            assertEquals(expected[i][1], keys.get(i).getAction());
        }
    }
}
