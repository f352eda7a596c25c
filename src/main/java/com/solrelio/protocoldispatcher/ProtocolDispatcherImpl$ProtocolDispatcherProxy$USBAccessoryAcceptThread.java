/*
 * Polling thread that looks once a second for a USB accessory while AOA is enabled, no client
 * transport exists and a UsbManager is available. Only the first listed accessory is considered.
 * If it matches the expected manufacturer and model and permission is already held, it is opened
 * on this thread; otherwise it is handed to a delayed permission request on the handler. The
 * thread runs until stopAccessoryDiscovery interrupts it.
 */
package com.solrelio.protocoldispatcher;

import android.hardware.usb.UsbAccessory;

import com.solrelio.mcs.logging.McsLog;

/*package*/ class ProtocolDispatcherImpl$ProtocolDispatcherProxy$USBAccessoryAcceptThread extends Thread {
    private static final String TAG = "USBAccessoryAcceptThread";
    /**
     * Stores the accessory handled last, so the same attached accessory is not acted on every
     * second; it is cleared only when no accessory is listed. Example: if a connection ends while
     * the accessory stays plugged in, it equals this field and is not reopened until the list has
     * been seen empty once.
     */
    private UsbAccessory m_lastAccessory;
    final ProtocolDispatcherImpl$ProtocolDispatcherProxy proxy;

    ProtocolDispatcherImpl$ProtocolDispatcherProxy$USBAccessoryAcceptThread(final ProtocolDispatcherImpl$ProtocolDispatcherProxy parent) {
        super();
        proxy = parent;
    }

    @Override
    public void run() {
        m_lastAccessory = null;
        McsLog.log("USBAccessoryAcceptThread", "USB accessory discoverry thread started");
        while (!Thread.interrupted()) {
            if (proxy.dispatcher.getInternalIsAOAEnabled() && proxy.m_wlClientTransportLayer == null && proxy.m_usbManager != null) {
                UsbAccessory usbAccessory = null;
                final UsbAccessory[] accessoryList = proxy.m_usbManager.getAccessoryList();
                if (accessoryList != null) {
                    usbAccessory = accessoryList[0];
                }
                if (usbAccessory != null) {
                    if (!usbAccessory.equals(m_lastAccessory) && !usbAccessory.equals(proxy.m_ignoredAccessory)) {
                        m_lastAccessory = usbAccessory;
                        McsLog.log("USBAccessoryAcceptThread", "Found accessory: " + usbAccessory.getManufacturer());
                        if (usbAccessory.getManufacturer().equals("Pioneer") && usbAccessory.getModel().equals("jp.selvedex.ce.aam2.linkwith")) {
                            if (proxy.m_usbManager.hasPermission(usbAccessory)) {
                                proxy.openAccessory(usbAccessory);
                            } else {
                                proxy.dispatcher.m_handler.postDelayed(new ProtocolDispatcherImpl$ProtocolDispatcherProxy$USBAccessoryAcceptThread$1(this), 5000L);
                            }
                        }
                    }
                } else {
                    m_lastAccessory = null;
                    proxy.m_ignoredAccessory = null;
                }
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException ex) {
                break;
            }
        }
        McsLog.log("USBAccessoryAcceptThread", "USB accessory discoverry thread exited");
    }
}
