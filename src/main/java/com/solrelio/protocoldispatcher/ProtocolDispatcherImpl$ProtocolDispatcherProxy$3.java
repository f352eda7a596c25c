/*
 * Early check, posted 100 ms after an accessory is opened. If the USB layer is already not ready
 * while it is still the client transport, the layer is closed and reported through
 * onConnectionClosed. That call tears down the MTP stack and the channels and clears the transport
 * fields.
 */
package com.solrelio.protocoldispatcher;

import com.solrelio.mcs.logging.McsLog;

/*package*/ class ProtocolDispatcherImpl$ProtocolDispatcherProxy$3 implements Runnable {
    final ProtocolDispatcherImpl$ProtocolDispatcherProxy proxy;

    ProtocolDispatcherImpl$ProtocolDispatcherProxy$3(final ProtocolDispatcherImpl$ProtocolDispatcherProxy parent) {
        super();
        proxy = parent;
    }

    @Override
    public void run() {
        // The layer is read when this runs, not when it was posted, so the check applies to
        // whichever USB layer is current by then.
        final UsbAccessoryLayer usbAccessoryLayer = proxy.m_usbAccessoryLayer;
        if (usbAccessoryLayer != null && !usbAccessoryLayer.isReady() && proxy.m_wlClientTransportLayer == usbAccessoryLayer) {
            McsLog.log("====>", "====> Overwhelming the closed AOA connection...");
            try {
                usbAccessoryLayer.closeConnection();
                proxy.onConnectionClosed(usbAccessoryLayer);
            }
            catch (Throwable t) {
                McsLog.log("ProtocolDispatcherProxy ====", "Error while overwhelming the closed AOA connection...");
            }
        }
    }
}
