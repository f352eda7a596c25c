/*
 * Reads the first eight bytes of an array as one big-endian long via DataInputStream.
 */
package jp.selvedex.mbg.pioneerkit.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class LongDecoder {

    public static long bytesToLong(byte[] b) {
        // -1 is returned when fewer than eight bytes are available, because readLong then throws
        // EOFException; for example {0,0,0,0,0,0,1,0} gives 256, and any bytes past the eighth are
        // ignored.
        long value = -1;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        try {
            value = in.readLong();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

}
