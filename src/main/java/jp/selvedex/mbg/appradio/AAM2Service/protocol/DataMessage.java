/*
 * Message2 with mode, status, rate, size and extra fields plus a byte buffer, all starting at zero
 * or null.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

public class DataMessage extends Message2 {

    public int mode = 0;
    public int status = 0;
    public int rate = 0;
    public int size = 0;
    public int extra = 0;
    public byte[] data = null;
    
    public DataMessage(int type, int command)
    {
        super(type, command);
    }
}
