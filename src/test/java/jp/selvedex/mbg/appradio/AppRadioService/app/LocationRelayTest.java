package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControlStub;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtService;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtServiceStub;

/** The vehicle's location from the head unit reaches SDK clients. */
@RunWith(RobolectricTestRunner.class)
public class LocationRelayTest {

    @Test
    public void geoLocationAndGpsBlockReachClients() throws Exception {
        ExtScreenService service = HeadUnit.startService();
        ExtService binder = ExtServiceStub.asInterface(service.onBind(new Intent("com.extscreen.service")));
        SdkClient client = new SdkClient();
        binder.registerCallback(ExtEventControlStub.asInterface(client.asBinder()), "com.example.client");
        HeadUnit unit = new HeadUnit();
        unit.connectAndInit();

        unit.sendLocation(35.5, 139.25);
        HeadUnit.pumpUntil(() -> client.location != null);
        assertEquals(35.5, client.location.latitude, 1e-9);
        assertEquals(139.25, client.location.longitude, 1e-9);
        assertEquals(1234567L, client.location.time);

        byte[] gps = new byte[84];
        gps[0] = 0x11;
        unit.sendBytes(0x31, gps);
        HeadUnit.pumpUntil(() -> client.bytes != null);
        assertEquals(85, client.bytes.length);
        assertEquals(0x31, client.bytes[0]);
        assertEquals(0x11, client.bytes[1]);
    }
}
