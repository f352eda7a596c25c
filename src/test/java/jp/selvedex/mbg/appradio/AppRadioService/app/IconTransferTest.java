package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControlStub;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtServiceStub;

/** An SDK app's icon goes to the head unit as a PNG in chunks of at most 512 bytes. */
@RunWith(RobolectricTestRunner.class)
public class IconTransferTest {

    @Test
    public void iconIsSentInChunksAndBadRequestsGetErrorCodes() throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.client";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pi.packageName, new android.graphics.drawable.ColorDrawable(0xff3366cc));
        ExtScreenService service = HeadUnit.startService();
        ExtServiceStub.asInterface(service.onBind(new Intent("com.extscreen.service")))
                .registerRemoteCallback(ExtEventControlStub.asInterface(new SdkClient().asBinder()), pi.packageName);
        HeadUnit unit = new HeadUnit();
        unit.connectAndInit();

        // token 1, status 0x10, PNG (0x12), 200 x 200
        unit.send(0x79, 0x00, 0x00, 0x01, 0x10, 0x12, 0x00, 200, 0x00, 200);
        ByteBuffer start = ByteBuffer.wrap(unit.expect(0x78));
        assertEquals(0x00, start.get());
        assertEquals(1, start.getShort());
        assertEquals(0, start.get());
        int size = start.getInt();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        unit.send(0x79, 0x01, 0x00, 0x01);
        for (int index = 0; ; index++) {
            ByteBuffer chunk = ByteBuffer.wrap(unit.expect(0x78));
            int sub = chunk.get();
            if (sub == 0x03) {
                break;
            }
            assertEquals(0x02, sub);
            assertEquals(1, chunk.getShort());
            assertEquals(index, chunk.getShort());
            int len = chunk.getShort();
            assertEquals(Math.min(512, size - index * 512), len);
            png.write(chunk.array(), chunk.position(), len);
            unit.send(0x79, 0x02, 0x00, 0x01, 0x00, index + 1);
        }
        assertEquals(size, png.size());
        assertEquals((byte) 0x89, png.toByteArray()[0]);
        assertEquals('P', png.toByteArray()[1]);
        unit.send(0x79, 0x03, 0x00, 0x01);

        // not PNG: result 3; unknown token: result 4
        unit.send(0x79, 0x00, 0x00, 0x01, 0x10, 0x11, 0x00, 200, 0x00, 200);
        HeadUnit.assertPayload(unit.expect(0x78), 0x00, 0x00, 0x01, 0x03, 0, 0, 0, 0);
        unit.send(0x79, 0x00, 0x00, 0x09, 0x10, 0x12, 0x00, 200, 0x00, 200);
        HeadUnit.assertPayload(unit.expect(0x78), 0x00, 0x00, 0x09, 0x04, 0, 0, 0, 0);
    }
}
