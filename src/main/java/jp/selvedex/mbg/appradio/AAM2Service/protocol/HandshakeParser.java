/*
 * Validates a fixed 1024-byte handshake frame from the client and extracts its fields. parse
 * checks the client magic, reads a total length, protocol version, peer SDK and session id, copies
 * the payload, then expects the server magic and a trailing checksum. On success valid is true and
 * the instance fields hold the parsed values. protocolVersion is static, so all instances share
 * it, and it is written before the later checks that can still reject the frame.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

public class HandshakeParser {

    private static final byte[] SERVER_MAGIC = { (byte) 0x98, (byte) 0x98 };
    private static final byte[] CLIENT_MAGIC = { (byte) 0x89, (byte) 0x89 };
    private static final int SDK_VERSION = Build.VERSION.SDK_INT;
    
    public static int protocolVersion = 0;
    public int sessionId = 0;
    public byte[] payload = null;
    public int peerSdk = 0;
    public boolean valid = false;
    
    /**
     * Sums the first length bytes as signed values; returns 0 for null, empty or too short input.
     */
    private int checksum(byte[] message, int length)
    {
        int result = 0;
        if (message == null || message.length == 0 
                || (length > message.length)) {
            return result;
        }
        for (int i = 0; i < length; i++) {
            result += message[i];
        }
        return result;
    }
    
    private boolean readPeerSdk(DataInputStream dis) throws IOException
    {
        this.peerSdk = dis.readInt();
        boolean result = true;
        return result;
    }
    
    private boolean readServerMagic(DataInputStream dis) throws IOException
    {
        byte[] magic = new byte[2];
        dis.read(magic);
        return Arrays.equals(magic, SERVER_MAGIC);
    }
    
    private boolean readClientMagic(DataInputStream dis) throws IOException
    {
        byte[] magic = new byte[2];
        dis.read(magic);
        return Arrays.equals(magic, CLIENT_MAGIC);
    }
    
    public boolean parse(byte[] data)
    {
        boolean result = false;
        if (data == null || data.length == 0 ) {
            return result;
        }
        // Only a 1024-byte buffer is accepted; the declared length inside it marks the part
        // actually used.
        if (data.length != 1024) {
        	return result;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            boolean magic = readClientMagic(dis);
            if (magic) {
            	 int length0 = dis.readInt();
                 // length0 counts the whole frame: 2 magic + 4 length + 4 version + 4 SDK + 4
                 // session + payload + 2 end magic + 4 checksum, so it must be at least 24.
                 if(length0>1000 || length0<22+2){
                	return result;
                 }
                 protocolVersion = dis.readInt();
                
                 boolean compatible = readPeerSdk(dis);
                 if (!compatible) {
                     throw new IllegalArgumentException(String.format(
                               "Client data with sdk %d is unmatched with Server's sdk %d",
                               peerSdk, SDK_VERSION));
                 }
                 // Session Identifier
                 sessionId = dis.readInt();
                 // For length0 = 30 the payload is 6 bytes.
                 payload = new byte[length0-22-2];
                 dis.read(payload);
                 // End Identifier
                 boolean end = readServerMagic(dis);
                 if (end) {
                     int length1 = dis.readInt();
                     // The checksum covers every byte before the trailing int; for length0 = 30
                     // that is bytes 0 to 25.
                     int checksum = checksum(data, length0 - 4);
                     if (length1 != checksum) {
                         this.valid = false;
                         this.payload = null;
                         this.sessionId = 0;
                         this.peerSdk = 0;
                         return result;
                     } else {
                         this.valid = true;
                     }
                 } else {
                	 return result; 
                 }
                 result = true;
            } else {
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.valid = false;
            this.payload = null;
            this.sessionId = 0;
            this.peerSdk = 0;
            return result;
        }
        return result;
    }

}
