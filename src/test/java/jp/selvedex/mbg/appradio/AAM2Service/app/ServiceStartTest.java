package jp.selvedex.mbg.appradio.AAM2Service.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solrelio.protocoldispatcher.ProtocolDispatcherService;

import jp.selvedex.mbg.appradio.AAM2Service.Aam2HeadUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the service starts the dispatcher, binds its private side and announces itself. */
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
        }
    }
}
