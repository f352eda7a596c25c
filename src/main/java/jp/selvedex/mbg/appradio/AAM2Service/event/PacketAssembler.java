package jp.selvedex.mbg.appradio.AAM2Service.event;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.DataListener;

/**
 * Cuts the stream into fixed 1024-byte packets. Input is limited to 1024 bytes per call, so one
 * call emits at most one packet.
 */
public class PacketAssembler implements DataListener {
    
    /**
     * Partial packet. start counts the valid bytes in it.
     */
    private byte[] buf = new byte[1024];
    private int start = 0;
    
    @Override
    public void onData(byte[] buffer, int length) {
        if (buffer == null || length > buffer.length) {
            AppLog.error(this.getClass().getSimpleName() + "\tonReceiveData: data error" + length);
            return;
        }
        
        if (length > 1024) {
            AppLog.error(this.getClass().getSimpleName() + "\tonReceiveData: data legth > PProtocol.PKGDATA_SIZE" + length);
            return;
        }
        
        byte[] raw = null;
        if (start == 0) {
            // An empty buffer with exactly 1024 bytes arriving gives a packet at once.
            System.arraycopy(buffer, 0, buf, 0, length);
            start += length;
            if (start == 1024) {
                raw = new byte[1024];
                System.arraycopy(buf, 0, raw, 0, 1024); 
                start = 0;
            }
        } else if (start + length >= 1024) {
            // Bytes needed to finish the packet. Example: start 1000, length 100 gives rem 24, and
            // 76 bytes are carried into the next packet.
            int rem = 1024 - start;
            // add rem bytes into buf
            System.arraycopy(buffer, 0, buf, start, rem);
            
            // got one new packet
            raw = new byte[1024];
            // Copied out so the handler's array is not overwritten by later data.
            System.arraycopy(buf, 0, raw, 0, 1024); 
            
            // remain the rest of new data to buf again
            start = 0;
            if (length != rem) {
                System.arraycopy(buffer, rem, buf, start, length - rem);
                start += length - rem;
            }
        } else {
            System.arraycopy(buffer, 0, buf, start, length);
            start += length;
        }
        
        if (raw != null) {
            EventReceiver.handleEventPacket(raw);
        }
    }
}
