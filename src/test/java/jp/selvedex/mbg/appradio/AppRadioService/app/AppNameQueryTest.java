package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControlStub;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtService;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtServiceStub;

/** The head unit asks for the name and package of an SDK app by its token. */
@RunWith(RobolectricTestRunner.class)
public class AppNameQueryTest {

    @Test
    public void answersAppNameAndPackageByToken() throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.client";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "Client";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);

        ExtScreenService service = HeadUnit.startService();
        ExtService binder = ExtServiceStub.asInterface(service.onBind(new Intent("com.extscreen.service")));
        binder.registerRemoteCallback(ExtEventControlStub.asInterface(new SdkClient().asBinder()), pi.packageName);

        HeadUnit unit = new HeadUnit();
        unit.connectAndInit();
        unit.send(0x71, 0x01, 0x00, 0x01);
        HeadUnit.assertPayload(unit.expect(0x70), 0x01, 0x00, 0x01, 0x00, 0x07, 'C', 'l', 'i', 'e', 'n', 't', 0);
        unit.send(0x71, 0x02, 0x00, 0x01);
        byte[] pkg = unit.expect(0x70);
        HeadUnit.assertPayload(java.util.Arrays.copyOf(pkg, 5), 0x02, 0x00, 0x01, 0x00, 19);
        org.junit.Assert.assertEquals("com.example.client\0", new String(pkg, 5, 19, "UTF-8"));
        unit.send(0x71, 0x01, 0x00, 0x05);
        HeadUnit.assertPayload(unit.expect(0x70), 0x01, 0xff, 0xff, 0x00, 0x00, 0x00);
    }
}
