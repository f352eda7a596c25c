package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.Aam2HeadUnit;
import jp.selvedex.mbg.appradio.AAM2Service.TestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In advanced mode the head unit's parking, voice-recognition reply and data reach client apps. */
@RunWith(RobolectricTestRunner.class)
public class HeadUnitEventsTest {
    @Test
    public void forwardsParkingVrReplyAndData() throws Exception {
        try (Aam2HeadUnit hu = Aam2HeadUnit.startService()) {
            TestClient client = new TestClient();
            ExtBaseService.stub.addListener(client, "com.example.client");
            hu.enterAdvancedMode();
            hu.send(97, 0x20, 0x01);
            client.await("parking:true");
            client.await("parkingChanged:true");
            hu.send(85, 1, 1, 0);
            client.await("vrReply:1,0");
            hu.send(51, 1, 2, 3);
            client.await("data:[1, 2, 3]");
        }
    }
}
