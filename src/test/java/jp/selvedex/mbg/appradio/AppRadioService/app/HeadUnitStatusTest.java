package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControlStub;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtService;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtServiceStub;

/** Spec, display and status from the head unit; SDK clients are told of the HDMI state. */
@RunWith(RobolectricTestRunner.class)
public class HeadUnitStatusTest {

    @Test
    public void specDisplayAndStatusReachServiceAndClients() throws Exception {
        ExtScreenService service = HeadUnit.startService();
        ExtService binder = ExtServiceStub.asInterface(service.onBind(new Intent("com.extscreen.service")));
        SdkClient client = new SdkClient();
        binder.registerCallback(ExtEventControlStub.asInterface(client.asBinder()), "com.example.client");

        HeadUnit unit = new HeadUnit();
        unit.connectAndAuthenticate();
        unit.initHandshake(0x1234, 0x02);

        HeadUnit.pumpUntil(() -> client.calls.contains("hdmi true"));
        assertEquals(0x1234, RuntimeEnvironment.getApplication().getSharedPreferences("jp.appradio.extdevice.type", 0).getInt("NaviType", 0));
        assertEquals(0x0fff, jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo.touchSizeX);
        assertTrue(client.calls.contains("state ff03"));
    }
}
