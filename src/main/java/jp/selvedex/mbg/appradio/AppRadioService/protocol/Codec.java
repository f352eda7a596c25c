/*
 * Abstract base for codecs. Subclasses implement dispatch, which decodes an inbound payload by
 * type into callbacks, and encode, which turns a message into bytes. They inherit big-endian
 * helpers for converting between ints and byte arrays.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public abstract class Codec {

    public static int sequence = 0;
    protected static final int sdkInt = Build.VERSION.SDK_INT;

    public static int retryCount = 0;

    /**
     * Reads the first numBytes bytes (at most 4) as a big-endian number, so {0x01, 0x02} with 2
     * gives 258; value must have at least numBytes elements.
     */
    protected int bytesToInt(byte[] value, int numBytes) {
        int n = 0;

        if (numBytes > 4) {
            numBytes = 4;
        }

        for (int i = 0; i < numBytes; i++) {
            n |= (value[i] & 0xFF) << ((numBytes - i -1) * 8);
        }

        return n;
    }

    /**
     * Gives -1 for null or empty input, and also for a one-byte array, because the EOFException is
     * caught and ret keeps its initial -1.
     */
    protected short readShort(byte[] l) {
        int ret = -1;
        if (l == null || l.length == 0)
            return -1;

        ByteArrayInputStream bais = new ByteArrayInputStream(l);
        DataInputStream dis = new DataInputStream(bais);
        try {
            ret = dis.readShort();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (short) ret;
    }

    /**
     * Needs 4 bytes; null, empty or shorter input returns -1, which cannot be told apart from a
     * real -1.
     */
    protected int readInt(byte[] l) {
        int ret = -1;
        if (l == null || l.length == 0)
            return -1;

        ByteArrayInputStream bais = new ByteArrayInputStream(l);
        DataInputStream dis = new DataInputStream(bais);
        try {
            ret = dis.readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public abstract void dispatch(int type, byte[] payload, ListenerHolder cb);
    public abstract byte[] encode(Message2 msg);


    /**
     * Writes the low numBytes bytes of num, most significant first: 0x012345 with 3 gives {0x01,
     * 0x23, 0x45}, and any higher bytes are dropped.
     */
    protected byte[] intToBytes(int num, int numBytes) {
        if (numBytes > 4) {
            numBytes = 4;
        }

        byte bytes[] = new byte[numBytes];
        for (int i = 0; i < numBytes; i++) {
            int v = (num >> (i * 8));
            // The two masks together equal v & 0xff, so only the low byte is kept.
            bytes[bytes.length - 1 - i] = (byte)(v & 0x0f | v & 0xf0);
        }

        return bytes;
    }
}
