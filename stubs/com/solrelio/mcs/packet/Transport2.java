// Stand-in for the vendor's MCS transport library (not available): the multiplexer ("MTP") that
// carries several logical connections over one data layer, framed with the tree's own Packet.
//
// Framing defined by this stand-in (a head-unit peer must speak the same):
//  - every frame is a Packet; a logical connection is named by the two endpoints' port numbers
//    (sender's port in the source address, receiver's port in the destination address);
//  - data: Packet.create(src, dst, payload) (kind 0). A data frame for a connection that does not
//    exist yet asks to open one: the listeners get newConnectionRequested(dst, src, payload), and
//    the accepting side usually answers with an empty data frame;
//  - close: Packet.createText(src, dst, "close") (kind 1); the receiver drops the connection and
//    tells its listeners with onConnectionClosed.
package com.solrelio.mcs.packet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.solrelio.mcs.common.Address2;
import com.solrelio.mcs.common.ConnectionListener;
import com.solrelio.mcs.common.Layer;
import com.solrelio.mcs.common.McsException;
import com.solrelio.mcs.connection.ConnectionLayer;
import com.solrelio.mcs.connection.DataNotification;
import com.solrelio.mcs.inet.InetEndpoint;
import com.solrelio.mcs.logging.McsLog;
import com.solrelio.mcs.utils.ByteUtils;

public class Transport2 {
    private static final String TAG = "Transport2";
    public static final String CLOSE = "close";

    /** Starting size of the frame assembly buffer; 0 means one maximal frame. */
    protected int m_bufferSize = 16384;
    protected Layer m_dataLayer;

    private final CopyOnWriteArrayList<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();
    private final List<ConnectionPoint> points = new ArrayList<ConnectionPoint>();
    private final Object rxLock = new Object();
    private byte[] rx = new byte[0];
    private int rxLength;
    private volatile boolean dumpInfo;

    private final DataNotification reader = new DataNotification() {
        @Override
        public void onDataReceived(Layer layer) {
            readFrames(layer);
        }
    };

    public Transport2() throws McsException {
    }

    public void attachToLayer(Layer dataLayer) {
        if (m_dataLayer != null) {
            m_dataLayer.unRegisterNotification(reader);
        }
        synchronized (rxLock) {
            rx = new byte[Math.max(m_bufferSize, 16384)];
            rxLength = 0;
        }
        m_dataLayer = dataLayer;
        if (dataLayer != null) {
            dataLayer.registerNotification(reader);
            readFrames(dataLayer);
        }
    }

    public void registerNotification(ConnectionListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unRegisterNotification(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public void setDumpInfo(boolean dump) {
        dumpInfo = dump;
    }

    public Layer createConnectionPoint(Address2 local, Address2 remote) throws McsException {
        if (!(local instanceof InetEndpoint) || !(remote instanceof InetEndpoint)) {
            throw new McsException("connection points need IP endpoints");
        }
        if (m_dataLayer == null) {
            throw new McsException("no data layer attached");
        }
        ConnectionPoint point = new ConnectionPoint((InetEndpoint) local, (InetEndpoint) remote);
        synchronized (points) {
            points.add(point);
        }
        return point;
    }

    public int getConnectionPointCount() {
        synchronized (points) {
            return points.size();
        }
    }

    public void closeConnections() {
        List<ConnectionPoint> copy;
        synchronized (points) {
            copy = new ArrayList<ConnectionPoint>(points);
        }
        for (ConnectionPoint p : copy) {
            p.closeConnection();
        }
    }

    private ConnectionPoint find(int localPort, int remotePort) {
        synchronized (points) {
            for (ConnectionPoint p : points) {
                if (p.local.getPort() == localPort && p.remote.getPort() == remotePort) {
                    return p;
                }
            }
        }
        return null;
    }

    private void readFrames(Layer layer) {
        List<Packet> frames = new ArrayList<Packet>();
        synchronized (rxLock) {
            byte[] chunk = new byte[16384];
            int n;
            while ((n = layer.readData(chunk, chunk.length)) > 0) {
                if (rxLength + n > rx.length) {
                    byte[] grown = new byte[Math.max(rx.length * 2, rxLength + n)];
                    System.arraycopy(rx, 0, grown, 0, rxLength);
                    rx = grown;
                }
                System.arraycopy(chunk, 0, rx, rxLength, n);
                rxLength += n;
            }
            while (rxLength > 0) {
                int start = 0;
                while (start < rxLength && rx[start] != 30) {
                    start++;
                }
                consume(start);
                if (rxLength == 0) {
                    break;
                }
                int length = Packet.parseLength(rx, 0, rxLength);
                if (length == 0) {
                    break;
                }
                if (length < 0) {
                    consume(1);
                    continue;
                }
                Packet packet = Packet.parse(rx, 0, length);
                consume(length);
                if (packet != null) {
                    frames.add(packet);
                }
            }
        }
        for (Packet packet : frames) {
            handle(packet);
            packet.release();
        }
    }

    private void consume(int count) {
        System.arraycopy(rx, count, rx, 0, rxLength - count);
        rxLength -= count;
    }

    private void handle(Packet packet) {
        if (!(packet.getSource() instanceof InetEndpoint) || !(packet.getDestination() instanceof InetEndpoint)) {
            McsLog.log(TAG, "frame without IP endpoints dropped");
            return;
        }
        InetEndpoint remote = (InetEndpoint) packet.getSource();
        InetEndpoint local = (InetEndpoint) packet.getDestination();
        if (dumpInfo) {
            McsLog.log(TAG, "frame " + remote + " -> " + local + " kind " + packet.getPriority() + ", " + packet.getPayloadLength() + " bytes");
        }
        ConnectionPoint point = find(local.getPort(), remote.getPort());
        if (packet.getPriority() == 0) {
            byte[] payload = packet.getPayload();
            if (point == null) {
                for (ConnectionListener l : listeners) {
                    l.newConnectionRequested(local, remote, payload);
                }
                point = find(local.getPort(), remote.getPort());
            }
            if (point != null && payload.length > 0) {
                point.received(payload);
            }
        } else if (packet.getPriority() == 1 && CLOSE.equals(packet.getPayloadText())) {
            if (point != null) {
                point.closedByPeer();
                for (ConnectionListener l : listeners) {
                    l.onConnectionClosed(point, local, remote);
                    l.onConnectionClosed(point);
                }
            }
        } else {
            McsLog.log(TAG, "frame of kind " + packet.getPriority() + " ignored");
        }
    }

    private void send(Packet packet) {
        Layer layer = m_dataLayer;
        if (packet != null) {
            if (layer != null) {
                if (dumpInfo) {
                    ByteUtils.dumpData(packet.getBuffer(), 0, packet.getTotalLength());
                }
                layer.writeData(packet.getBuffer(), packet.getTotalLength());
            }
            packet.release();
        }
    }

    /** One logical connection over the data layer. */
    private class ConnectionPoint extends ConnectionLayer {
        final InetEndpoint local;
        final InetEndpoint remote;
        private boolean closed;

        ConnectionPoint(InetEndpoint local, InetEndpoint remote) {
            this.local = local;
            this.remote = remote;
        }

        void received(byte[] payload) {
            addReceived(payload, 0, payload.length);
        }

        @Override
        protected void writeDataInternal(byte[] buffer, int size) {
            if (closed) {
                return;
            }
            int offset = 0;
            do {
                int n = Math.min(size - offset, Packet.maxPacketSize());
                send(Packet.create(local, remote, buffer, offset, n, false, false, 0));
                offset += n;
            } while (offset < size);
        }

        private boolean markClosed() {
            synchronized (this) {
                if (closed) {
                    return false;
                }
                closed = true;
            }
            synchronized (points) {
                points.remove(this);
            }
            return true;
        }

        void closedByPeer() {
            if (markClosed()) {
                notifyForConnectionClosed();
                clearNotifiables();
            }
        }

        @Override
        public void closeConnection() {
            if (markClosed()) {
                send(Packet.createText(local, remote, CLOSE));
                notifyForConnectionClosed();
                clearNotifiables();
            }
        }

        @Override
        public boolean isReady() {
            return !closed && m_dataLayer != null;
        }
    }
}
