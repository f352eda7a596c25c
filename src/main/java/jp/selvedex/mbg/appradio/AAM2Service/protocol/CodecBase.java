/*
 * Shared base for message codecs: static session and error state, the device SDK level, and
 * big-endian int helpers that subclasses use when decoding frames in dispatch and building them in
 * encode.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public abstract class CodecBase {

    public static int sessionId = 0;
    public static int errorCode = 0;
    
    protected static final int sdkVersion = Build.VERSION.SDK_INT;
    
    protected int readInt(byte[] bytes)
    {
        // -1 is returned for null or empty input, and also when fewer than four bytes make readInt
        // fail.
        int result = -1;
        if (bytes == null || bytes.length == 0) {
            return result;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream dis = new DataInputStream(bais);
        try {
            result = dis.readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    protected int unpackInt(byte[] bytes, int length)
    {
        int result = 0;
        if (length > 4) {
            length = 4;
        }
        // Big-endian: with length 3, bytes 01 02 03 give 0x010203 = 66051.
        for (int i = 0; i < length; i++) {
            int value = bytes[i] & 0xFF;
            result |= (value << (((length - i) - 1) * 8));
        }
        return result;
    }
    
    protected byte[] packInt(int value, int length)
    {
        if (length > 4) {
            length = 4;
        }
        byte[] result = new byte[length];
        // Keeps only the low length bytes, most significant first: packInt(0x01020304, 3) gives 02
        // 03 04.
        for (int i = 0; i < length; i++) {
        	result[length - i - 1] = (byte)((value >> (i * 8)) & 0xFF);
        }
        return result;
    }
    
    public abstract void dispatch(int type, byte[] payload, ListenerBase callback);
    
    public abstract byte[] encode(Message2 msg);
}
