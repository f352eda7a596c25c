package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;

/** The auth rules: the request is sent once and retried three times 3 s apart; then, or on an unsupported unit, the link restarts. */
@RunWith(RobolectricTestRunner.class)
public class AuthRulesTest {

    @Test
    public void unansweredOrRefusedAuthRestartsTheLink() throws Exception {
        HeadUnit.startService();
        HeadUnit silent = new HeadUnit();
        silent.connect();
        for (int i = 0; i < 4; i++) {
            HeadUnit.assertPayload(silent.expect(0x00), 0x00);
        }
        HeadUnit.pumpUntil(() -> AppLogger.getInstance().getState() == AppLogger.STATE_NONE);
        HeadUnit.pumpUntil(() -> AppLogger.getInstance().getState() == AppLogger.STATE_ACCEPT);

        HeadUnit other = new HeadUnit();
        other.connect();
        HeadUnit.assertPayload(other.expect(0x00), 0x00);
        // accessory type 1 is neither AppRadio (2) nor AV control (3)
        other.send(0x01, 0x00, 0x01, 0x00, 0x02, 0x00, 0x01);
        byte[] toggle = other.expect(0x00, 0x01);
        assertEquals(0x01, toggle[0]);
        assertEquals(0x00, toggle[1]);
        HeadUnit.pumpUntil(() -> AppLogger.getInstance().getState() == AppLogger.STATE_ACCEPT);
        assertFalse(SppAuthManager.isAuthorized());
    }
}
