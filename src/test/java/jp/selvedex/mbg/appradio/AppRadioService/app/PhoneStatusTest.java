package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9: the head unit asks for the phone's status and media status; the phone answers with 0x63. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStatusTest {

    @Test
    public void answersStatusRequests() throws Exception {
        HeadUnit.startService();
        HeadUnit unit = new HeadUnit();
        unit.connectAndInit();

        unit.send(0x62, 0x20);
        byte[] status = unit.expect(0x63, 0x20);
        // version 2.x: subtype, flags, short 0, application token, byte 0
        assertEquals(7, status.length);
        assertEquals(0x20, status[0]);
        unit.send(0x62, 0x21);
        byte[] media = unit.expect(0x63, 0x21);
        assertEquals(0x21, media[0]);
        assertEquals(5, media.length);
    }
}
