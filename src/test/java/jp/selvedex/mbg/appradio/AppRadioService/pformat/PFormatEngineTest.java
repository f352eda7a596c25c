package jp.selvedex.mbg.appradio.AppRadioService.pformat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The framing of the libPFormat stand-in (stubs/jni), through PFormatEngine. Robolectric like every test that loads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PFormatEngineTest {

    @Test
    public void streamingDecodeOverSplitReadsSkipsNoiseAndBadFrames() {
        PFormatEngine enc = PFormatEngine.newInstance();
        byte[] a = enc.encodeData((byte) 0x07, new byte[] {1, 2, 3}, 3);
        byte[] b = enc.encodeData((byte) 0x43, new byte[] {9}, 1);
        byte[] bad = enc.encodeData((byte) 0x01, new byte[] {5, 6}, 2);
        bad[bad.length - 1] ^= 0x55;

        ByteArrayOutputStream s = new ByteArrayOutputStream();
        s.write(0x11);
        s.write(bad, 0, bad.length);
        s.write(a, 0, a.length);
        s.write(b, 0, b.length);
        byte[] stream = s.toByteArray();

        PFormatEngine dec = PFormatEngine.newInstance();
        PFormatResult r = new PFormatResult();
        int split = stream.length - b.length + 2;
        assertTrue(dec.decodeData(stream, split));
        assertTrue(dec.fetchResult(r));
        assertEquals(0x07, r.type);
        assertArrayEquals(new byte[] {1, 2, 3}, r.payload);
        assertFalse(dec.fetchResult(r));

        byte[] rest = new byte[stream.length - split];
        System.arraycopy(stream, split, rest, 0, rest.length);
        assertTrue(dec.decodeData(rest, rest.length));
        assertTrue(dec.fetchResult(r));
        assertEquals(0x43, r.type);
        assertArrayEquals(new byte[] {9}, r.payload);
        enc.release();
        dec.release();
        assertEquals(null, dec.encodeData((byte) 0, new byte[] {1}, 1));
    }
}
