package jp.selvedex.mbg.appradio.AAM2Service.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.selvedex.mbg.appradio.AAM2Service.Aam2HeadUnit;
import jp.selvedex.mbg.appradio.AAM2Service.TestClient;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.AoaConnection;
import jp.selvedex.mbg.appradio.AAM2Service.event.DisplayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The head unit connects, authenticates as type 8 and runs the init chain. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {
    @Test
    public void authenticatesAndRunsTheInitChain() throws Exception {
        try (Aam2HeadUnit hu = Aam2HeadUnit.startService()) {
            TestClient client = new TestClient();
            ExtBaseService.stub.addListener(client, "com.example.client");
            ExtBaseService.stub.setVisible(true);
            hu.connect();

            assertArrayEquals(new byte[] {0}, hu.await(0, 0, 10000).payload);
            hu.send(1, 0, 8, 0, 3, 0, 0);
            assertArrayEquals(new byte[] {1, 1, 0, 3, 0, 1}, hu.await(0, 1, 5000).payload);
            assertTrue(DisplayInfo.ready);
            assertEquals(65283, AoaConnection.getInstance().getState());

            hu.await(0, 0x10, 5000);
            hu.send(1, 0x10, 1);
            hu.await(0, 0x14, 5000);
            hu.send(1, 0x14, 1);
            client.await("status:3");
            client.await("connectStatus:65283");
        }
    }
}
