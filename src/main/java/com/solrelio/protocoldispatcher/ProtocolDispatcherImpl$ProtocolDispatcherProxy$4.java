/*
 * Late check, posted 5000 ms after an accessory is opened. When the USB layer is still the client
 * transport, its reading thread is stopped before the connection is closed. onConnectionClosed
 * then clears the MTP stack, the channels and the transport fields.
 */
package com.solrelio.protocoldispatcher;

import com.solrelio.mcs.logging.McsLog;

/*package*/ class ProtocolDispatcherImpl$ProtocolDispatcherProxy$4 implements Runnable {
    final ProtocolDispatcherImpl$ProtocolDispatcherProxy proxy;

    ProtocolDispatcherImpl$ProtocolDispatcherProxy$4(final ProtocolDispatcherImpl$ProtocolDispatcherProxy parent) {
        super();
        proxy = parent;
    }

    @Override
    public void run() {
        McsLog.log("==== 5000", "0");
        // Read at run time, so after the 5 s this checks whichever USB layer is current, not
        // necessarily the one opened when the check was posted.
        final UsbAccessoryLayer usbAccessoryLayer = proxy.m_usbAccessoryLayer;
        McsLog.log("==== 5000", "1");
        // Nothing read from the accessory yet: treat the AOA connection as dead
        if (usbAccessoryLayer != null && usbAccessoryLayer.getFirstDataReadLength() == 0) {
            McsLog.log("==== 5000", "2");
            if (proxy.m_wlClientTransportLayer == usbAccessoryLayer) {
                McsLog.log("====>", "====> Overwhelming a closed AOA connection...");
                try {
                    usbAccessoryLayer.stopReadingThread();
                    McsLog.log("==== 5000", "3");
                    usbAccessoryLayer.closeConnection();
                    McsLog.log("==== 5000", "4");
                    proxy.onConnectionClosed(usbAccessoryLayer);
                }
                catch (Throwable t) {
                    McsLog.log("ProtocolDispatcherProxy ====", "Error while overwhelming the closed AOA connection...", t);
                }
            }
        }
    }
}
