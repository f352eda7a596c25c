/*
 * Base message with type, command and an optional payload; subclasses add their own fields and use
 * the (type, command) constructor.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * the base class of protocol messages
 *
 */
public class Message2 {

    public int type;
    public int command;
    public byte[] payload;
    
    /**
     * Skips the first payload byte and copies the rest; a one-byte or empty payload leaves
     * this.payload null, and command always stays 0 here.
     */
    public Message2(int type, byte[] payload)
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(payload);
        DataInputStream dis = new DataInputStream(bais);
        try {
            dis.readByte();
            int limit = payload.length - 1;
            if (limit > 0) {
                this.payload = new byte[limit];
                dis.read(this.payload, 0, limit);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.type = type;
    }
    
    public Message2(int type, int command)
    {
        this.type = type;
        this.command = command;
    }
}
