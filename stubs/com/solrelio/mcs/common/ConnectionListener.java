// Stand-in for the vendor's MCS transport library (not available). newConnectionRequested and
// onConnectionClosed(layer, local, remote) come from a Transport2 (the peer opened or closed a
// logical connection); onConnectionClosed(layer) from a layer the listener registered with
// registerCloseNotification.
package com.solrelio.mcs.common;

public interface ConnectionListener {
    void newConnectionRequested(Address2 localAddress, Address2 remoteAddress, byte[] initialData);

    void onConnectionClosed(Layer layer, Address2 localAddress, Address2 remoteAddress);

    void onConnectionClosed(Layer layer);
}
