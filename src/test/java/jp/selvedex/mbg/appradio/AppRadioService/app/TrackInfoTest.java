package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControlStub;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtService;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtServiceStub;

/** The head unit sets the track-text limit; a media app's track title is cut to it. */
@RunWith(RobolectricTestRunner.class)
public class TrackInfoTest {

    @Test
    public void trackTextIsCutToTheUnitsLimit() throws Exception {
        ExtScreenService service = HeadUnit.startService();
        ExtService binder = ExtServiceStub.asInterface(service.onBind(new Intent("com.extscreen.service")));
        binder.registerRemoteCallback(ExtEventControlStub.asInterface(new SdkClient().asBinder()), "com.example.music");
        HeadUnit unit = new HeadUnit();
        unit.connectAndInit();

        // setting: text limit 16
        unit.send(0x73, 0x01, 0x00, 0x00, 0x10, 0x01, 0x00, 0x00, 0x00);
        HeadUnit.pumpUntil(() -> jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession.getInstance().getTrackInfoMaxLength() == 16);

        byte[] title = "ABCDEFGHIJKLMNOPQRS\0".getBytes("UTF-8");
        byte[] data = new byte[11 + title.length];
        data[0] = 3;
        data[10] = (byte) title.length;
        System.arraycopy(title, 0, data, 11, title.length);
        binder.sendCommand((byte) 3, data);
        byte[] sent = unit.expect(0x72);
        assertEquals(9 + 2 + 15 + 1, sent.length);
        assertEquals(16, sent[10]);
        assertEquals("ABCDEFGHIJKLMNO", new String(Arrays.copyOfRange(sent, 11, 26), "UTF-8"));
        assertEquals(0, sent[26]);
    }
}
