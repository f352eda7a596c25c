package jp.selvedex.mbg.appradio.AAM2Service.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import jp.selvedex.mbg.appradio.AAM2Service.Aam2HeadUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A head unit that is not type 8 is refused and gets no init chain. */
@RunWith(RobolectricTestRunner.class)
public class RefusedUnitTest {
    @Test
    public void refusedUnitGetsNoInit() throws Exception {
        try (Aam2HeadUnit hu = Aam2HeadUnit.startService()) {
            ExtBaseService.stub.setVisible(true);
            hu.connect();
            hu.await(0, 0, 10000);
            hu.send(1, 0, 4, 0, 3, 0, 0);
            assertArrayEquals(new byte[] {1, 0, 0, 3, 0, 1}, hu.await(0, 1, 5000).payload);

            Aam2HeadUnit.Msg m;
            while ((m = hu.next(1000)) != null) {
                assertEquals(false, m.type == 0 && m.payload[0] == 0x10);
            }
            assertNull(m);
        }
    }
}
