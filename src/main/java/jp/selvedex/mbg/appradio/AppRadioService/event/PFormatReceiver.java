/*
 * Receives raw bytes from the data listener, decodes them with a PFormatEngine and routes each
 * decoded message through a codec to an event target. setMode must run before data arrives. It
 * picks the codec and target pair (MessageCodec with AppRadioEventForwarder, or ProtocolCodec with
 * KeyEventSender) and attaches the command listener. Until then, receive prints a state error for
 * each decoded message. reset and finalize release the engine.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import jp.selvedex.mbg.appradio.AppRadioService.protocol.Codec;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.CommandListener;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.ListenerHolder;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.MessageCodec;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.ProtocolCodec;
import jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatEngine;
import jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatResult;
import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.DataListener;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * P-Format Data receiver class
 */
public class PFormatReceiver implements DataListener
{
    private PFormatEngine engine = null;
    /**
     * This one object is passed to every fetchResult call and its type and payload go on to
     * dispatch; no new result is created per message.
     */
    private PFormatResult result = new PFormatResult();

    private Codec handler = null;
    private ListenerHolder target = null;

    public PFormatReceiver() {
        engine = PFormatEngine.newInstance();
    }

    /**
     * Replaces the engine with a fresh instance so that decoding restarts; does nothing once the
     * engine is null.
     */
    public void reset() {
        if (engine != null) {
            engine.release();
            engine = null;
            engine = PFormatEngine.newInstance();
        }
    }

    /*
     * Selects the codec and the event target for the given mode.
     */
    public void setMode(boolean ppmode, CommandListener listener) {
        if (ppmode) {
            handler = MessageCodec.getInstance();
            target = new AppRadioEventForwarder();
        } else {
            handler = ProtocolCodec.getInstance();
            target = new KeyEventSender();
        }

        // Each call creates a new target, so only the newest target holds the listener; an earlier
        // target keeps whatever listener was set on it.
        target.setListener(listener);
    }

    @Override
    public void receive(byte[] data, int count) {
        if (engine == null) {
            ExtScreenLog.errorMessage(getClass().getSimpleName() + "\tonReceiveData: PFormatEngine is not ready");
        } else if ((data == null) || (count > data.length)) {
            ExtScreenLog.errorMessage(getClass().getSimpleName() + "\tonReceiveData: data error" + count);
        } else {
            // After one decode, the loop keeps calling fetchResult until it reports false, so one
            // chunk of bytes can dispatch zero or more messages.
            if (engine.decodeData(data, count)) {
                while (engine.fetchResult(result)) {
                    if (handler != null) {
                        handler.dispatch(result.type, result.payload, target);
                    } else {
                        System.out.print("BtPFDataReceiver state error!");
                    }
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // The target's listener is cleared before the engine is released.
        if (target != null) {
            target.setListener(null);
        }

        if (engine != null) {
            engine.release();
            engine = null;
        }

        result = null;
        super.finalize();
    }

}
