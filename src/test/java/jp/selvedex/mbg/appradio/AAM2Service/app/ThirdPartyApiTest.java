package jp.selvedex.mbg.appradio.AAM2Service.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;

import jp.selvedex.mbg.appradio.AAM2Service.Aam2HeadUnit;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.AppRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A third-party app uses the service's binder. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyApiTest {
    static String md5Hex(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("ISO-8859-1"));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void registersAppsKeepsSettingsAndSendsData() throws Exception {
        try (Aam2HeadUnit hu = Aam2HeadUnit.startService()) {
            AAM2ServiceStub stub = ExtBaseService.stub;
            String pkg = "com.example.client";
            assertFalse(stub.checkPermissionFor("com.example.other", "quote", "0123"));
            assertFalse(AppRegistry.getInstance().isAllowed("com.example.other"));
            assertTrue(stub.checkPermissionFor(pkg, "quote", md5Hex(md5Hex(pkg + "quote" + "SIGNATURE_SALT"))));
            assertTrue(AppRegistry.getInstance().isAllowed(pkg));
            // launching an app that is not installed is refused, not a crash of the binder call
            assertFalse(stub.checkPermission("com.example.absent", null));

            stub.setEnabled(true);
            assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("aoa.notification.file", Context.MODE_PRIVATE)
                    .getBoolean("AUTOSTART_BOOT", false));
            assertTrue(stub.isConnected());
            stub.setScreenMode(0);
            assertEquals(0, stub.getCount());

            assertFalse(hu.pd.getIsTCPIPEnabled());
            hu.authenticate();
            assertTrue(hu.pd.getIsTCPIPEnabled());
            stub.sendData(new byte[] {5, 7, 9});
            assertArrayEquals(new byte[] {7, 9}, hu.await(5, -1, 5000).payload);
        }
    }
}
