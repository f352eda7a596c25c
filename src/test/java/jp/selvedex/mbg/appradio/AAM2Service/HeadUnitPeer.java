package jp.selvedex.mbg.appradio.AAM2Service;

import android.os.Looper;

import com.solrelio.mcs.inet.InetEndpoint;
import com.solrelio.mcs.packet.Packet;
import com.solrelio.protocoldispatcher.ProtocolDispatcherImpl$ProtocolDispatcherProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** A head unit played by a test: a TCP client of the dispatcher speaking MCS frames. */
public class HeadUnitPeer implements AutoCloseable {
    public static final int CONTROL = 12347;
    public static final int VIDEO = 12346;

    /** One received MCS frame. */
    public static class Frame {
        public int srcPort, dstPort, kind;
        public byte[] payload;
        public String text;
    }

    private final Socket socket;
    private final InputStream in;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    private HeadUnitPeer(Socket socket) throws IOException {
        this.socket = socket;
        socket.setSoTimeout(50);
        in = socket.getInputStream();
    }

    /** Gives the dispatcher a free TCP port on this machine; call before it starts. */
    public static void useFreePort() throws IOException {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            ProtocolDispatcherImpl$ProtocolDispatcherProxy.s_tcpListenPort = s.getLocalPort();
        }
    }

    /** Connects to the dispatcher on 127.0.0.1, retrying while it starts listening. */
    public static HeadUnitPeer connect() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                return new HeadUnitPeer(new Socket("127.0.0.1", ProtocolDispatcherImpl$ProtocolDispatcherProxy.s_tcpListenPort));
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    static InetEndpoint endpoint(int port) {
        return new InetEndpoint(new byte[] {127, 0, 0, 1}, port);
    }

    public void sendData(int port, byte[] payload) throws IOException {
        write(Packet.create(endpoint(port), endpoint(port), payload, 0, payload.length, false, false, 0));
    }

    public void sendClose(int port) throws IOException {
        write(Packet.createText(endpoint(port), endpoint(port), "close"));
    }

    private void write(Packet p) throws IOException {
        byte[] frame = Arrays.copyOf(p.getBuffer(), p.getTotalLength());
        p.release();
        socket.getOutputStream().write(frame);
        socket.getOutputStream().flush();
    }

    /** Opens a logical channel (empty data frame) and waits for the phone's empty answer. */
    public void open(int port) throws Exception {
        sendData(port, new byte[0]);
        Frame f = readFrame(5000);
        if (f == null || f.dstPort != port || f.payload == null || f.payload.length != 0) {
            throw new AssertionError("channel " + port + " not accepted");
        }
    }

    /** Next frame from the phone, idling the main looper while waiting; null on timeout. */
    public Frame readFrame(long timeoutMs) throws IOException {
        long end = System.currentTimeMillis() + timeoutMs;
        byte[] buf = new byte[16384];
        while (System.currentTimeMillis() < end) {
            byte[] have = pending.toByteArray();
            if (have.length > 0) {
                int len = Packet.parseLength(have, 0, have.length);
                if (len > 0) {
                    Packet p = Packet.parse(have, 0, len);
                    pending.reset();
                    pending.write(have, len, have.length - len);
                    Frame f = new Frame();
                    f.srcPort = ((InetEndpoint) p.getSource()).getPort();
                    f.dstPort = ((InetEndpoint) p.getDestination()).getPort();
                    f.kind = p.getPriority();
                    f.payload = p.getPayload();
                    f.text = p.getPayloadText();
                    p.release();
                    return f;
                }
            }
            try {
                int n = in.read(buf);
                if (n < 0) {
                    return null;
                }
                pending.write(buf, 0, n);
            } catch (SocketTimeoutException e) {
                idleMain();
            }
        }
        return null;
    }

    /** Runs the main looper, its clock moved on by 50 ms (delayed tasks fall due as in real time). */
    /** Next raw byte from the phone (-1 once it closed the link), waiting up to 10 s. */
    public int read() throws IOException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try {
                return in.read();
            } catch (SocketTimeoutException e) {
                idleMain();
            } catch (java.net.SocketException e) {
                return -1;
            }
        }
        throw new SocketTimeoutException();
    }

    public static void idleMain() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
