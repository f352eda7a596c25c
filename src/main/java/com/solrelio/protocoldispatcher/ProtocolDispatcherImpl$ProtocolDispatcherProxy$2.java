/*
 * Broadcast receiver that the proxy's start() registers for the USB permission reply and for
 * accessory and power events. Only the permission reply drives the connection. A grant schedules
 * an open attempt; a denial stores the accessory as ignored, so the discovery thread skips it
 * until no accessory is listed. Attach and detach events are only logged, and power events just
 * update m_isPowerConnected.
 */
package com.solrelio.protocoldispatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.util.Log;

/*package*/ class ProtocolDispatcherImpl$ProtocolDispatcherProxy$2 extends BroadcastReceiver {
    /**
     * Starts false and changes only on power broadcasts received while registered; it is read only
     * for the log message in the delayed open.
     */
    boolean m_isPowerConnected;
    final ProtocolDispatcherImpl$ProtocolDispatcherProxy proxy;

    ProtocolDispatcherImpl$ProtocolDispatcherProxy$2(final ProtocolDispatcherImpl$ProtocolDispatcherProxy parent) {
        super();
        m_isPowerConnected = false;
        proxy = parent;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if ("com.solrelio.protocoldispatcher.USBPERMISSION".equals(action)) {
            // "accessory" and "permission" are the extra keys UsbManager uses in its reply to
            // requestPermission.
            final UsbAccessory accessory = (UsbAccessory)intent.getParcelableExtra("accessory");
            if (accessory != null && intent.getBooleanExtra("permission", false)) {
                proxy.dispatcher.m_handler.postDelayed(new ProtocolDispatcherImpl$ProtocolDispatcherProxy$2$1(this), 500L);
            }
            else {
                Log.e("ProtocolDispatcherProxy ====>", "====> Permission denied for accessory: " + (accessory != null ? accessory.getModel() : null));
                proxy.m_ignoredAccessory = accessory;
            }
        }
        else if ("android.hardware.usb.action.USB_ACCESSORY_ATTACHED".equals(action)) {
            Log.i("ProtocolDispatcherProxy ====>", "====> USB_ACCESSORY_ATTACHED");
        }
        else if ("android.hardware.usb.action.USB_ACCESSORY_DETACHED".equals(action)) {
            Log.i("ProtocolDispatcherProxy ====>", "====> USB_ACCESSORY_DETACHED");
        }
        else if ("android.intent.action.ACTION_POWER_CONNECTED".equals(action)) {
            m_isPowerConnected = true;
            Log.i("ProtocolDispatcherProxy ====>", "====> POWER_CONNECTED");
        }
        else if ("android.intent.action.ACTION_POWER_DISCONNECTED".equals(action)) {
            m_isPowerConnected = false;
            Log.i("ProtocolDispatcherProxy ====>", "====> POWER_DISCONNECTED");
        }
    }
}
