package jp.selvedex.mbg.appradio.AAM2Service.app;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import jp.selvedex.mbg.appradio.AAM2Service.Aam2HeadUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The head unit asks for an app's package name by its token. */
@RunWith(RobolectricTestRunner.class)
public class AppNameRequestTest {
    @Test
    public void answersThePackageNameOfAToken() throws Exception {
        try (Aam2HeadUnit hu = Aam2HeadUnit.startService()) {
            hu.authenticate();
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            int token = ExtBaseService.stub.getOrAddAppStatus(pkg);
            hu.send(113, 2, 0, token);
            byte[] p = hu.await(112, 2, 5000).payload;
            String text = new String(p, 5, p.length - 5, StandardCharsets.UTF_8);
            assertEquals(pkg + "\0", text);
        }
    }
}
