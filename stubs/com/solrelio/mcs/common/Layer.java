// Stand-in for the vendor's MCS transport library (not available): one byte stream of the stack
// (a socket, a USB accessory, or one logical connection of a Transport2).
package com.solrelio.mcs.common;

import com.solrelio.mcs.connection.DataNotification;

public abstract class Layer {
    public abstract void closeConnection();

    /** Copies up to size pending bytes to the front of buffer; returns how many (0 = none). */
    public abstract int readData(byte[] buffer, int size);

    public abstract void writeData(byte[] buffer, int size);

    public abstract void registerNotification(DataNotification notification);

    public abstract void unRegisterNotification(DataNotification notification);

    public abstract void registerCloseNotification(ConnectionListener listener);

    public abstract void unregisterCloseNotification(ConnectionListener listener);

    public abstract void setWriteMode(WriteMode mode, int timeout);

    public abstract boolean isReady();
}
