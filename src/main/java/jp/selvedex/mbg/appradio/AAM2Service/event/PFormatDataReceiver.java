package jp.selvedex.mbg.appradio.AAM2Service.event;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.DataListener;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.AAM2MessageCodec;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.CodecBase;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.ListenerBase;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.MessageCodec;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.ServiceListener;
import jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatEngine;
import jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatResult;

/**
 * PFormat format parser and dispatcher.
 * Decodes received data and dispatches each packet to the configured codec.
 *
 */
public class PFormatDataReceiver implements DataListener {
    
    /**
     * Holds partial input between onData calls. reset() discards it by creating a new engine.
     */
    private PFormatEngine engine = null;
    /**
     * One result object is reused for every fetched packet, so dispatch must not keep it past the
     * call.
     */
    private PFormatResult packetBuffer = new PFormatResult();
    
    private CodecBase sink = null;
    private ListenerBase handler = null;
    
    
    public PFormatDataReceiver() {
        this.engine = PFormatEngine.newInstance();
    }
    
    /**
     * Does nothing when there is no engine. It never creates the first one.
     */
    public void reset() {
        if (engine != null) {
            engine.release();
            engine = null;
            engine = PFormatEngine.newInstance();
        }
    }
    
    /**
     * Picks codec and handler as a pair: AOA uses AAM2MessageCodec with CallbackForwarder,
     * otherwise MessageCodec with PhoneChannelEvents. Call before data arrives, or packets are
     * only printed.
     */
    public void configure(boolean isAoa, ServiceListener client) {
        if (isAoa) {
            sink = AAM2MessageCodec.getInstance();
            handler = new CallbackForwarder();
            
        }else{
            sink = MessageCodec.getInstance();
            handler = new PhoneChannelEvents();
        }

        handler.setCallback(client);
    }
    
    @Override
    public void onData(byte[] buffer, int length) {
        if (engine == null) {
            AppLog.error(this.getClass().getSimpleName() + "\tonReceiveData: PFormatEngine is not ready");
            return;
        }
        
        if (buffer == null || length > buffer.length) {
            AppLog.error(this.getClass().getSimpleName() + "\tonReceiveData: data error" + length);
            return;
        }
        
        
        // One chunk may finish several packets or none, so the loop drains every complete result.
        boolean result = engine.decodeData(buffer, length);
        
        if (result) {
            while(engine.fetchResult(packetBuffer)) {
                //Dispatch to kinds of service
                if (sink != null) {
                    sink.dispatch(packetBuffer.type, packetBuffer.payload, handler);
                } else {
                    System.out.print("BtPFDataReceiver state error!");
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Detaches the client callback so no late dispatch reaches it.
        if (handler != null) {
            handler.setCallback(null);
        }
        
        if (engine != null) {
            engine.release();
            engine = null;
        }
        
        packetBuffer = null;
        
        super.finalize();
    }
}
