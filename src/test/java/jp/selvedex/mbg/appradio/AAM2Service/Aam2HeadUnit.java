package jp.selvedex.mbg.appradio.AAM2Service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.solrelio.protocoldispatcher.IPProtocolDispatcherPrivate;
import com.solrelio.protocoldispatcher.ProtocolDispatcherService;

import java.util.Arrays;

import jp.selvedex.mbg.appradio.AAM2Service.app.ExtScreenService;
import jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatEngine;
import jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/**
 * An AAM2 head unit played by a test: the AAM2 messages go PFormat-framed over the control
 * channel of the dispatcher's TCP link. start() also starts the service the way Android would,
 * with the dispatcher's private binder handed to its bind.
 */
public class Aam2HeadUnit implements AutoCloseable {
    public ServiceController<ProtocolDispatcherService> dispatcher;
    public ServiceController<ExtScreenService> service;
    public HeadUnitPeer peer;
    public IPProtocolDispatcherPrivate pd;
    private final PFormatEngine encoder = PFormatEngine.newInstance();
    private final PFormatEngine decoder = PFormatEngine.newInstance();

    /** One AAM2 message: type and payload. */
    public static class Msg {
        public int type;
        public byte[] payload;

        @Override
        public String toString() {
            return type + ":" + Arrays.toString(payload);
        }
    }

    /** Creates the service as Android would, with the dispatcher bound behind it. */
    public static Aam2HeadUnit startService() throws Exception {
        HeadUnitPeer.useFreePort();
        Aam2HeadUnit hu = new Aam2HeadUnit();
        Application app = RuntimeEnvironment.getApplication();
        hu.dispatcher = Robolectric.buildService(ProtocolDispatcherService.class).create();
        IBinder binder = hu.dispatcher.get().onBind(new Intent("solrelio.intent.action.bindProtocolDispatcherPrivateService"));
        hu.pd = IPProtocolDispatcherPrivate.Stub.asInterface(binder);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("jp.selvedex.mbg.appradio.AppRadioLauncher", ProtocolDispatcherService.class.getName()), binder);
        // The debug dispatcher the service also binds once TCP is on is not installed.
        shadowOf(app).declareComponentUnbindable(new ComponentName("com.example.aoaservice",
                "jp.selvedex.mbg.appradio.AppRadioService.app.ExtScreenService"));
        hu.service = Robolectric.buildService(ExtScreenService.class).create();
        HeadUnitPeer.idleMain();
        return hu;
    }

    /** Connects over TCP and opens the control channel. */
    public void connect() throws Exception {
        peer = HeadUnitPeer.connect();
        peer.open(HeadUnitPeer.CONTROL);
    }

    /** Connects, authenticates as an advanced (type 8) head unit and acks the first init steps. */
    public void authenticate() throws Exception {
        jp.selvedex.mbg.appradio.AAM2Service.app.ExtBaseService.stub.setVisible(true);
        connect();
        await(0, 0, 10000);
        send(1, 0, 8, 0, 3, 0, 0);
        await(0, 1, 5000);
        await(0, 0x10, 5000);
        send(1, 0x10, 1);
        await(0, 0x14, 5000);
        send(1, 0x14, 1);
    }

    /** Authenticates, then reports video output, which turns on advanced mode. */
    public void enterAdvancedMode() throws Exception {
        authenticate();
        send(17, 6);
        await(16, 6, 5000);
    }

    public void send(int type, int... payload) throws Exception {
        byte[] p = new byte[payload.length];
        for (int i = 0; i < p.length; i++) {
            p[i] = (byte) payload[i];
        }
        sendBytes(type, p);
    }

    public void sendBytes(int type, byte[] payload) throws Exception {
        byte[] frame = encoder.encodeData((byte) type, payload, payload.length);
        peer.sendData(HeadUnitPeer.CONTROL, frame);
    }

    /** Next AAM2 message from the phone, or null after timeoutMs. */
    public Msg next(long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        PFormatResult r = new PFormatResult();
        while (true) {
            if (decoder.fetchResult(r)) {
                Msg m = new Msg();
                m.type = r.type;
                m.payload = r.payload;
                return m;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            HeadUnitPeer.Frame f = peer.readFrame(left);
            if (f == null) {
                return null;
            }
            if (f.payload != null && f.payload.length > 0) {
                decoder.decodeData(f.payload, f.payload.length);
            }
        }
    }

    /** Skips messages until one of the given type and first payload byte arrives. */
    public Msg await(int type, int sub, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        Msg m;
        while ((m = next(end - System.currentTimeMillis())) != null) {
            if (m.type == type && (sub < 0 || (m.payload.length > 0 && (m.payload[0] & 0xff) == sub))) {
                return m;
            }
        }
        throw new AssertionError("no message " + type + "/" + sub);
    }

    @Override
    public void close() throws Exception {
        if (peer != null) {
            peer.close();
        }
        dispatcher.destroy();
    }
}
