package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The head unit asks to launch an app by package; an unknown package gets an error reply. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest {

    @Test
    public void launchesRequestedAppOrRepliesNotInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName("com.example.music", "com.example.music.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        HeadUnit.startService();
        HeadUnit unit = new HeadUnit();
        unit.connectAndInit();
        shadowOf(app).clearNextStartedActivities();

        byte[] pkg = "com.example.music".getBytes("UTF-8");
        int[] payload = new int[pkg.length + 2];
        payload[0] = 0x01;
        for (int i = 0; i < pkg.length; i++) {
            payload[i + 1] = pkg[i];
        }
        unit.send(0x53, payload);
        HeadUnit.pumpUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());

        unit.send(0x53, 0x01, 'x', '.', 'y', 0);
        HeadUnit.assertPayload(unit.expect(0x52), 0xff, 0x01, 0x02);
    }
}
