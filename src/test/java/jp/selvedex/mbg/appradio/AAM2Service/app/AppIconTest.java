package jp.selvedex.mbg.appradio.AAM2Service.app;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import jp.selvedex.mbg.appradio.AAM2Service.Aam2HeadUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The head unit fetches an app's icon as PNG in 512-byte chunks; a width over 4096 or an unknown token is refused. */
@RunWith(RobolectricTestRunner.class)
public class AppIconTest {
    @Test
    public void sendsTheIconInChunks() throws Exception {
        try (Aam2HeadUnit hu = Aam2HeadUnit.startService()) {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg,
                    new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
            hu.authenticate();
            int token = ExtBaseService.stub.getOrAddAppStatus(pkg);

            hu.send(121, 0, 0, token, 16, 18, 0, 64, 0, 64);
            ByteBuffer reply = ByteBuffer.wrap(hu.await(120, 0, 5000).payload);
            assertEquals(token, reply.getShort(1));
            assertEquals(0, reply.get(3));
            int size = reply.getInt(4);

            hu.send(121, 1, 0, token);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            int next = 0;
            while (true) {
                Aam2HeadUnit.Msg m = hu.next(5000);
                if (m.type == 120 && m.payload[0] == 3) {
                    break;
                }
                if (m.type != 120 || m.payload[0] != 2) {
                    continue;
                }
                ByteBuffer chunk = ByteBuffer.wrap(m.payload);
                int index = chunk.getShort(3);
                int len = chunk.getShort(5);
                if (index != next) {
                    continue;
                }
                next++;
                png.write(m.payload, 7, len);
                hu.send(121, 2, 0, token, index >> 8, index & 0xff);
            }
            assertEquals(size, png.size());
            assertEquals((byte) 0x89, png.toByteArray()[0]);
            assertEquals('P', png.toByteArray()[1]);

            hu.send(121, 0, 0, token, 16, 18, 0x13, 0x88, 0, 64);
            ByteBuffer refused = ByteBuffer.wrap(hu.await(120, 0, 5000).payload);
            assertEquals(5, refused.get(3));

            hu.send(121, 0, 0, 99, 16, 18, 0, 64, 0, 64);
            ByteBuffer unknown;
            do {
                unknown = ByteBuffer.wrap(hu.await(120, 0, 5000).payload);
            } while (unknown.getShort(1) != 99);
            assertEquals(2, unknown.get(3));
        }
    }
}
