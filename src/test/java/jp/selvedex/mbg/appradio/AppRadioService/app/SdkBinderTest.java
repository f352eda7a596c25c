package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.mbg.pioneerkit.ISPPStatusListener;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtService;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtServiceStub;
import jp.selvedex.mbg.pioneerkit.main.ExtScreenServiceManager;

/** An SDK client binds the service, gets the SPP states, authenticates and changes settings. */
@RunWith(RobolectricTestRunner.class)
public class SdkBinderTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("ISO-8859-1"));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void clientBindsAuthenticatesAndFollowsSppState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExtScreenService service = HeadUnit.startService();
        HeadUnit.routeBinds(service);

        List<String> states = new CopyOnWriteArrayList<String>();
        ExtScreenServiceManager manager = ExtScreenServiceManager.Instance();
        manager.registerSPPListener(new ISPPStatusListener() {
            @Override public void handleAccept() { states.add("accept"); }
            @Override public void handleConnected() { states.add("connected"); }
            @Override public void handleConnecting() { states.add("connecting"); }
            @Override public void handleException() { states.add("exception"); }
            @Override public void handleReset() { states.add("reset"); }
        });
        // the launcher bound it at its start, before the test wired the service to the intent
        manager.disConnectFromService(app);
        assertTrue(manager.connectToService(app));
        HeadUnit.pumpUntil(() -> states.contains("accept"));
        assertEquals(0xFF01, manager.getSppState());

        HeadUnit unit = new HeadUnit();
        unit.connectAndAuthenticate();
        HeadUnit.pumpUntil(() -> states.contains("connected"));
        assertEquals(HeadUnit.ADDRESS, manager.getSppConnectedDevice());

        manager.setServiceAutoBoot(true);
        assertTrue(app.getSharedPreferences("jp.appradio.extdevice.service", 0).getBoolean("AUTOSTART_BOOT", false));
        assertTrue(manager.isServiceAutoBoot());

        ExtService binder = ExtServiceStub.asInterface(service.onBind(new Intent()));
        String code = md5(md5("com.example.clientClient" + "SALT_PLACEHOLDER"));
        assertTrue(binder.authenticate("com.example.client", "Client", code));
        assertFalse(binder.authenticate("com.example.other", "Other", code));
        assertTrue(binder.getRegisteredPackages().contains(app.getPackageName()));
    }
}
