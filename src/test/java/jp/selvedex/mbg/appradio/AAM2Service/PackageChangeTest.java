package jp.selvedex.mbg.appradio.AAM2Service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import jp.selvedex.mbg.appradio.AAM2Service.app.PackageChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A package change that alters the app count is announced once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PackageChangeTest {
    private int appsChanged() {
        int n = 0;
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent i : sent) {
            if ("com.pset.extscreenevent.app.AppsChanged".equals(i.getAction())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void announcesAChangedAppCountOnce() {
        PackageChangeReceiver receiver = new PackageChangeReceiver();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED);
        receiver.onReceive(RuntimeEnvironment.getApplication(), added);
        assertEquals(1, appsChanged());
        receiver.onReceive(RuntimeEnvironment.getApplication(), added);
        assertEquals(1, appsChanged());
    }
}
