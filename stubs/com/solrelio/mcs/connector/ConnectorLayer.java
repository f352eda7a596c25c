// Stand-in for the vendor's MCS transport library (not available): joins two layers, copying
// what one receives to the other, and closes both when either one closes.
package com.solrelio.mcs.connector;

import com.solrelio.mcs.common.Address2;
import com.solrelio.mcs.common.ConnectionListener;
import com.solrelio.mcs.common.Layer;
import com.solrelio.mcs.connection.DataNotification;

public class ConnectorLayer {
    private final Layer first;
    private final Layer second;
    private boolean closed;

    private final DataNotification pump = new DataNotification() {
        @Override
        public void onDataReceived(Layer from) {
            Layer to = from == first ? second : first;
            byte[] buf = new byte[16384];
            int n;
            while ((n = from.readData(buf, buf.length)) > 0) {
                to.writeData(buf, n);
            }
        }
    };

    private final ConnectionListener closer = new ConnectionListener() {
        @Override
        public void newConnectionRequested(Address2 localAddress, Address2 remoteAddress, byte[] initialData) {
        }

        @Override
        public void onConnectionClosed(Layer layer, Address2 localAddress, Address2 remoteAddress) {
            close();
        }

        @Override
        public void onConnectionClosed(Layer layer) {
            close();
        }
    };

    public ConnectorLayer(Layer first, Layer second) {
        this.first = first;
        this.second = second;
        first.registerCloseNotification(closer);
        second.registerCloseNotification(closer);
        first.registerNotification(pump);
        second.registerNotification(pump);
        pump.onDataReceived(first);
        pump.onDataReceived(second);
    }

    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        first.unRegisterNotification(pump);
        second.unRegisterNotification(pump);
        first.unregisterCloseNotification(closer);
        second.unregisterCloseNotification(closer);
        first.closeConnection();
        second.closeConnection();
    }
}
