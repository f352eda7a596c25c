package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControlStub;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtServiceStub;

/**
 * A media unit's track-info setting and track requests reach the media app
 * in front; before the AV control mode is on, the unit gets the error reply. (A class of its own: the
 * service keeps one head-unit link per JVM.)
 */
@RunWith(RobolectricTestRunner.class)
public class TrackRequestTest {

    @Test
    public void mediaUnitsTrackRequestsReachTheFrontMediaApp() throws Exception {
        // a media app that supports the AV app control mode, in the foreground
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.music";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.metaData = new Bundle();
        pi.applicationInfo.metaData.putBoolean("pioneer_supported_aacm", true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        HeadUnit.toFront(pi.packageName);
        ExtScreenService service = HeadUnit.startService();
        SdkClient app = new SdkClient();
        ExtServiceStub.asInterface(service.onBind(new Intent("com.extscreen.service")))
                .registerRemoteCallback(ExtEventControlStub.asInterface(app.asBinder()), pi.packageName);

        // a media unit (accessory type 3) authenticates and asks for the spec
        HeadUnit unit = new HeadUnit();
        unit.connect();
        unit.expect(0x00, 0x00);
        unit.send(0x01, 0x00, 0x03, 0x00, 0x02, 0x00, 0x01);
        unit.expect(0x06, 0x01);
        // a setting before the AV control mode is on: the app may not answer, so the error reply goes out
        unit.send(0x73, 0x01, 0x00, 0x00, 0x40, 0x01, 0x00, 0x00, 0x00);
        HeadUnit.assertPayload(unit.expect(0x72), 0x01, 0x00, 0x00, 0x00);
        unit.send(0x07, 0x01, 0x12, 0x34, 2, 1, 1, 0, 0x80);
        HeadUnit.pumpUntil(() -> ExtBaseService.connectionState.isAdvancedMode());

        unit.send(0x73, 0x01, 0x00, 0x00, 0x40, 0x01, 0x00, 0x00, 0x00);
        HeadUnit.pumpUntil(() -> app.calls.contains("track setting"));
        assertArrayEquals(new byte[] {0, 0, 0x40, 1, 0, 0, 0}, app.bytes);
        // title request for the track of token 5
        unit.send(0x73, 0x03, 0, 0, 0, 0, 0, 0, 0, 5);
        HeadUnit.pumpUntil(() -> app.calls.contains("track 3"));
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 5}, app.bytes);
    }
}
