/*
 * Delayed follow-up, posted 5000 ms after discovery found the expected accessory without
 * permission. On the handler thread it reads the first listed accessory again and checks it
 * against the expected manufacturer and model. If permission has arrived in the meantime, the open
 * goes ahead. Otherwise the system is asked for permission, and the reply comes back as the USB
 * permission broadcast handled by the proxy's receiver.
 */
package com.solrelio.protocoldispatcher;

import android.hardware.usb.UsbAccessory;

import com.solrelio.mcs.logging.McsLog;

/*package*/ class ProtocolDispatcherImpl$ProtocolDispatcherProxy$USBAccessoryAcceptThread$1 implements Runnable {
    final ProtocolDispatcherImpl$ProtocolDispatcherProxy$USBAccessoryAcceptThread acceptThread;

    ProtocolDispatcherImpl$ProtocolDispatcherProxy$USBAccessoryAcceptThread$1(final ProtocolDispatcherImpl$ProtocolDispatcherProxy$USBAccessoryAcceptThread parent) {
        super();
        acceptThread = parent;
    }

    @Override
    public void run() {
        UsbAccessory usbAccessory = null;
        final UsbAccessory[] accessoryList = acceptThread.proxy.m_usbManager.getAccessoryList();
        if (accessoryList != null) {
            usbAccessory = accessoryList[0];
        }
        if (usbAccessory != null && usbAccessory.getManufacturer().equals("Pioneer") && usbAccessory.getModel().equals("jp.selvedex.ce.aam2.linkwith")) {
            if (acceptThread.proxy.m_usbManager.hasPermission(usbAccessory)) {
                acceptThread.proxy.tryOpenAccessory();
            } else {
                McsLog.log("USBAccessoryAcceptThread ====> ", "Request permission for accessory: " + usbAccessory.getManufacturer());
                acceptThread.proxy.m_usbManager.requestPermission(usbAccessory, acceptThread.proxy.m_permissionIntent);
            }
        } else {
            McsLog.log("USBAccessoryAcceptThread ====> ", "Accessory was detached...");
        }
    }
}
