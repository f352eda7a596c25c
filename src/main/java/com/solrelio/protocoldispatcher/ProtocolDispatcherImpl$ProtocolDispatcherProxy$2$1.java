/*
 * Runs 500 ms after a permission grant, on the handler thread, and hands off to tryOpenAccessory,
 * which checks again that the accessory is still attached. Lack of power is only logged as a
 * likely cause; it never stops the attempt.
 */
package com.solrelio.protocoldispatcher;

import android.util.Log;

/*package*/ class ProtocolDispatcherImpl$ProtocolDispatcherProxy$2$1 implements Runnable {
    final ProtocolDispatcherImpl$ProtocolDispatcherProxy$2 receiver;

    ProtocolDispatcherImpl$ProtocolDispatcherProxy$2$1(final ProtocolDispatcherImpl$ProtocolDispatcherProxy$2 parent) {
        super();
        receiver = parent;
    }

    @Override
    public void run() {
        if (!receiver.m_isPowerConnected) {
            Log.e("====>", "====> Permission for accessory was granted but the accessory was disconnected (no power supplied).");
        }
        Log.i("ProtocolDispatcherProxy ====>", "====> Will try to open accessory");
        receiver.proxy.tryOpenAccessory();
    }
}
