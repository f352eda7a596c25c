package jp.selvedex.mbg.appradio.AAM2Service.event;

import jp.selvedex.mbg.appradio.AAM2Service.aoa.AoaConnection;
import jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatEngine;

/**
 * 数据格式化后发送给对端
 *
 */
public class EventSender {
    
    /**
     * Encodes each packet. It is released only in finalize.
     */
    private PFormatEngine engine = null;
    
    public EventSender() {
        engine = PFormatEngine.newInstance();
    }
    
    /**
     * A null payload or a null encode result sends nothing.
     */
    public void sendPacket(byte type, byte[] raw) {
        if (engine == null || raw == null) {
            return;
        }
        
        byte[] data = engine.encodeData(type, raw, raw.length);
        
        if (data != null) {
            AoaConnection.getInstance().sendData(data);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        if (engine != null) {
            engine.release();
        }
        
        super.finalize();
    }
}
