package jp.selvedex.mbg.appradio.AAM2Service.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.selvedex.mbg.appradio.AAM2Service.Aam2HeadUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Once the head unit asks for the phone's status it gets the foreground status message.
 * With the AOA log on, the connection and the head unit's bytes are written to a file.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusAndLogTest {
    @Test
    public void sendsStatusAndLogsTheLink() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        try (Aam2HeadUnit hu = Aam2HeadUnit.startService()) {
            ExtBaseService.stub.setMuted(true);
            hu.enterAdvancedMode();
            hu.send(98, 0x20);
            Aam2HeadUnit.Msg status = hu.await(99, 0x20, 15000);
            assertEquals(7, status.payload.length);

            File[] logs = new File(Environment.getExternalStorageDirectory(), "AOALog").listFiles();
            assertEquals(1, logs.length);
            String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(log, log.contains("Start AOA connection"));
            assertTrue(log, log.contains("From External Device:"));
        }
    }
}
