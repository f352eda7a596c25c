package jp.selvedex.mbg.appradio.AAM2Service.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solrelio.protocoldispatcher.ProtocolDispatcherService;

import jp.selvedex.mbg.appradio.AAM2Service.Aam2HeadUnit;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.ServiceControl_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service starts the dispatcher, binds its private side and announces itself; its notification opens the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceStartTest {
    @Test
    public void startsAndBindsTheDispatcher() throws Exception {
        try (Aam2HeadUnit hu = Aam2HeadUnit.startService()) {
            boolean dispatcherStarted = false;
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                dispatcherStarted |= ProtocolDispatcherService.class.getName().equals(started.getComponent().getClassName());
            }
            assertTrue(dispatcherStarted);
            boolean bindFilter = false;
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                bindFilter |= "jp.selvedex.mbg.appradio.aam2Serivce.BindFilter".equals(i.getAction());
            }
            assertTrue(bindFilter);
            // The primary connection switches TCP off until a client allows it.
            assertFalse(hu.pd.getIsTCPIPEnabled());

            // A head unit connects: a tap on the service's notification opens the settings screen.
            ExtBaseService.stub.setVisible(true);
            hu.connect();
            hu.await(0, 0, 10000);
            Application app = RuntimeEnvironment.getApplication();
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            shadowOf(nm).getNotification(app.getPackageName(), 61442).contentIntent.send();
            Intent tap = shadowOf(app).getNextStartedActivity();
            assertEquals(ServiceControl_Activity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        }
    }
}
