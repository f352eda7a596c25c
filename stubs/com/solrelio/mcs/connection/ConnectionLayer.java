// Stand-in for the vendor's MCS transport library (not available): base of the concrete layers.
// Keeps the data and close listeners, serialises writes in eInterlocked mode, and offers a
// receive queue that readData drains. A close listener registered after the close is told at once.
package com.solrelio.mcs.connection;

import java.util.concurrent.CopyOnWriteArrayList;

import com.solrelio.mcs.common.ConnectionListener;
import com.solrelio.mcs.common.Layer;
import com.solrelio.mcs.common.WriteMode;

public abstract class ConnectionLayer extends Layer {
    private final CopyOnWriteArrayList<DataNotification> dataListeners = new CopyOnWriteArrayList<DataNotification>();
    private final CopyOnWriteArrayList<ConnectionListener> closeListeners = new CopyOnWriteArrayList<ConnectionListener>();
    private final Object writeLock = new Object();
    private WriteMode writeMode;
    private byte[] received = new byte[0];
    private int receivedLength;
    private boolean closeNotified;

    @Override
    public void registerNotification(DataNotification notification) {
        if (notification != null) {
            dataListeners.addIfAbsent(notification);
        }
    }

    @Override
    public void unRegisterNotification(DataNotification notification) {
        dataListeners.remove(notification);
    }

    @Override
    public void registerCloseNotification(ConnectionListener listener) {
        if (listener == null) {
            return;
        }
        boolean closedAlready;
        synchronized (closeListeners) {
            closedAlready = closeNotified;
            if (!closedAlready) {
                closeListeners.addIfAbsent(listener);
            }
        }
        if (closedAlready) {
            // The layer closed before this listener came (a peer that hung up at once): tell it now.
            listener.onConnectionClosed(this);
        }
    }

    @Override
    public void unregisterCloseNotification(ConnectionListener listener) {
        closeListeners.remove(listener);
    }

    @Override
    public void setWriteMode(WriteMode mode, int timeout) {
        writeMode = mode;
    }

    @Override
    public void writeData(byte[] buffer, int size) {
        if (writeMode == WriteMode.eInterlocked) {
            synchronized (writeLock) {
                writeDataInternal(buffer, size);
            }
        } else {
            writeDataInternal(buffer, size);
        }
    }

    protected abstract void writeDataInternal(byte[] buffer, int size);

    @Override
    public int readData(byte[] buffer, int size) {
        synchronized (dataListeners) {
            int n = Math.min(size, receivedLength);
            if (n > 0) {
                System.arraycopy(received, 0, buffer, 0, n);
                System.arraycopy(received, n, received, 0, receivedLength - n);
                receivedLength -= n;
            }
            return n;
        }
    }

    /** Queues bytes for readData and tells the data listeners. */
    protected void addReceived(byte[] data, int offset, int length) {
        synchronized (dataListeners) {
            if (receivedLength + length > received.length) {
                byte[] grown = new byte[Math.max(received.length * 2, receivedLength + length)];
                System.arraycopy(received, 0, grown, 0, receivedLength);
                received = grown;
            }
            System.arraycopy(data, offset, received, receivedLength, length);
            receivedLength += length;
        }
        notifyForData();
    }

    protected void notifyForData() {
        for (DataNotification n : dataListeners) {
            n.onDataReceived(this);
        }
    }

    protected void notifyForConnectionClosed() {
        synchronized (closeListeners) {
            closeNotified = true;
        }
        for (ConnectionListener l : closeListeners) {
            l.onConnectionClosed(this);
        }
    }

    protected void clearNotifiables() {
        dataListeners.clear();
        closeListeners.clear();
    }
}
