package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatEngine;
import jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatResult;

/**
 * The head unit, played by a test: connects to the service's SPP server socket through
 * Robolectric's Bluetooth shadows and speaks the P-Format framing of the libPFormat stand-in.
 */
class HeadUnit {
    static final String ADDRESS = "00:11:22:33:44:55";

    final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
    private final PFormatEngine encoder = PFormatEngine.newInstance();
    private final PFormatEngine decoder = PFormatEngine.newInstance();
    BluetoothSocket socket;
    private OutputStream toPhone;
    private InputStream fromPhone;

    /** Lets the main looper and the clock run until the condition holds (at most 20 s of fake time). */
    static void pumpUntil(BooleanSupplier condition) {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** Starts the service as Android does, with Bluetooth on and granted. */
    static ExtScreenService startService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return org.robolectric.Robolectric.buildService(ExtScreenService.class, new android.content.Intent("com.extscreen.service"))
                .create().startCommand(0, 1).get();
    }

    /** Puts a package in front, as a usage event tells the service's foreground poller. */
    static void toFront(String pkg) {
        android.app.usage.UsageStatsManager usm = (android.app.usage.UsageStatsManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent(org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg)
                .setTimeStamp(System.currentTimeMillis()).setEventType(android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    /** Lets bindService reach the running service, as an SDK client's bind does on a device. */
    static void routeBinds(ExtScreenService service) {
        android.content.Intent intent = new android.content.Intent("com.extscreen.service").setClassName(
                jp.selvedex.mbg.pioneerkit.main.ExtScreenServiceManager.SERVICE_PACKAGE, jp.selvedex.mbg.pioneerkit.main.ExtScreenServiceManager.SERVICE_CLASS);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                intent.getComponent(), service.onBind(intent));
    }

    /** Starts the service with the launcher's own kit bound to it, as GateWayConnect binds it. */
    static ExtScreenService startWithLauncherKit() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        ExtScreenService service = startService();
        routeBinds(service);
        jp.selvedex.mbg.pioneerkit.PioneerKitHelper.stop(app, jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher.getInstance());
        jp.selvedex.mbg.pioneerkit.PioneerKitHelper.start(app, jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher.getInstance());
        return service;
    }

    /** Connects and answers the auth request as an AppRadio unit of protocol version 2.1. */
    void connectAndAuthenticate() throws Exception {
        connect();
        expect(0x00, 0x00);
        send(0x01, 0x00, 0x02, 0x00, 0x02, 0x00, 0x01);
        expect(0x00, 0x01);
    }

    /** Auth and init handshake, so the session stays up (unanswered init requests restart the link). */
    void connectAndInit() throws Exception {
        connectAndAuthenticate();
        initHandshake(0x1234, 0x00);
    }

    /** The init handshake after auth: start/info requests, spec, display and status answered. */
    void initHandshake(int deviceId, int statusBits) throws Exception {
        assertPayload(expect(0x00, 0x10), 0x10);
        send(0x01, 0x10, 0x01);
        assertPayload(expect(0x00, 0x14), 0x14);
        send(0x01, 0x14, 0x01);
        assertPayload(expect(0x06, 0x01), 0x01);
        // spec: id16, pointers, location device, remote controller, CAN, flags (bit 7: calibrated)
        send(0x07, 0x01, deviceId >> 8, deviceId & 0xff, 2, 1, 1, 0, 0x80);
        assertPayload(expect(0x06, 0x00), 0x00);
        // display: two ignored shorts, touch range 0x0fff x 0x0fff, one int
        send(0x07, 0x00, 0, 0, 0, 0, 0x0f, 0xff, 0x0f, 0xff, 0, 0, 0, 0);
        assertPayload(expect(0x60), 0x20, 0xff);
        send(0x61, 0x20, statusBits);
        assertPayload(expect(0x00, 0x15), 0x15);
        send(0x01, 0x15, 0x01);
    }

    static void assertPayload(byte[] actual, int... expected) {
        byte[] bytes = new byte[expected.length];
        for (int i = 0; i < expected.length; i++) {
            bytes[i] = (byte) expected[i];
        }
        org.junit.Assert.assertArrayEquals(bytes, actual);
    }

    void connect() throws Exception {
        Field f = AppLogger.class.getDeclaredField("mServerSocket");
        f.setAccessible(true);
        pumpUntil(() -> {
            try {
                return f.get(AppLogger.getInstance()) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        BluetoothServerSocket server = (BluetoothServerSocket) f.get(AppLogger.getInstance());
        socket = shadowOf(server).deviceConnected(device);
        toPhone = shadowOf(socket).getInputStreamFeeder();
        fromPhone = shadowOf(socket).getOutputStreamSink();
    }

    void send(int type, int... payload) throws Exception {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        sendBytes(type, bytes);
    }

    void sendBytes(int type, byte[] bytes) throws Exception {
        toPhone.write(encoder.encodeData((byte) type, bytes, bytes.length));
        toPhone.flush();
    }

    /** A geo-location frame (0x35): latitude, longitude, altitude 12, accuracy 5, speed 3, bearing 90, 16.5, time 1234567. */
    void sendLocation(double latitude, double longitude) throws Exception {
        java.nio.ByteBuffer geo = java.nio.ByteBuffer.allocate(1 + 7 * 8 + 8);
        geo.put((byte) 0x01).putDouble(latitude).putDouble(longitude).putDouble(12.0).putDouble(5.0).putDouble(3.0)
                .putDouble(90.0).putDouble(16.5).putLong(1234567L);
        sendBytes(0x35, geo.array());
    }

    /** Waits for the next frame of the type whose payload starts with sub. */
    byte[] expect(int type, int sub) throws Exception {
        byte[] p;
        do {
            p = expect(type);
        } while (p[0] != (byte) sub);
        return p;
    }

    /** Waits for the next frame from the phone, skipping frames of other types. */
    byte[] expect(int type) throws Exception {
        PFormatResult r = new PFormatResult();
        byte[] buf = new byte[2048];
        for (int i = 0; i < 2000; i++) {
            while (decoder.fetchResult(r)) {
                if ((r.type & 0xff) == type) {
                    return r.payload;
                }
            }
            int n = fromPhone.available();
            if (n > 0) {
                n = fromPhone.read(buf, 0, Math.min(n, buf.length));
                decoder.decodeData(buf, n);
            } else {
                Thread.sleep(2);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
        }
        throw new AssertionError("no frame of type " + type);
    }
}
