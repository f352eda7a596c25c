/*
 * Message2 carrying an arbitrary raw byte array alongside its type and command.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

public class BytesMessage extends Message2 {

    public byte[] bytes;
    
    public BytesMessage(int type, int command, byte[] bytes)
    {
        super(type, command);
        this.bytes = bytes;
    }

}
