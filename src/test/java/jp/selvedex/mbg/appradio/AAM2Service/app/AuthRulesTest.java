package jp.selvedex.mbg.appradio.AAM2Service.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import jp.selvedex.mbg.appradio.AAM2Service.Aam2HeadUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A silent head unit gets the auth request three more times, then no more. */
@RunWith(RobolectricTestRunner.class)
public class AuthRulesTest {
    @Test
    public void retriesAuthThreeTimes() throws Exception {
        try (Aam2HeadUnit hu = Aam2HeadUnit.startService()) {
            ExtBaseService.stub.setVisible(true);
            hu.connect();
            for (int i = 0; i < 4; i++) {
                assertArrayEquals(new byte[] {0}, hu.await(0, 0, 10000).payload);
            }
            Aam2HeadUnit.Msg m;
            while ((m = hu.next(4000)) != null) {
                assertEquals(false, m.type == 0 && m.payload[0] == 0);
            }
        }
    }
}
