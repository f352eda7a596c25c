/*
 * Base message with type, subtype and an optional payload, extended by the typed message classes
 * that ProtocolCodec encodes.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class Message2 {

    public int type;
    public int subtype;
    public byte[] payload;

    public Message2(int type, int subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    public Message2(int type, byte[] payload) {
        ByteArrayInputStream bais = new ByteArrayInputStream(payload);
        DataInputStream dis = new DataInputStream(bais);
        try {
            // 跳过首字节
            dis.readByte();
            // A 5-byte input gives remain 4 and a 4-byte payload. A 1-byte input leaves payload
            // null, and an empty one fails at readByte, which is caught, so payload stays null as
            // well.
            int remain = payload.length - 1;
            if (remain > 0) {
                // 读取字节
                this.payload = new byte[remain];
                dis.read(this.payload, 0, remain);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This constructor never sets subtype, so it stays 0.
        this.type = type;
    }
}
