/*
 * Encodes an outgoing message of the given type with its own PFormatEngine and passes the bytes to
 * AppLogger.send. A null engine, a null payload or a null encoding sends nothing. finalize
 * releases the engine.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatEngine;
import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;

/**
 * P-Format Data sender class
 */
public class PFormatSender
{
    private PFormatEngine engine = null;

    public PFormatSender() {
        engine = PFormatEngine.newInstance();
    }

    public void sendData(byte type, byte[] payload) {
        if ((engine != null) && (payload != null)) {
            byte[] target = engine.encodeData(type, payload, payload.length);

            if (target != null) {
                AppLogger.getInstance().send(target);
            }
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
