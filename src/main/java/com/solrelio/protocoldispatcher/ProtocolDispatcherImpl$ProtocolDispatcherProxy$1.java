/*
 * Posted by startAccessoryDiscoveryWithDelay, this runnable restarts USB accessory discovery on
 * the dispatcher's handler thread once the delay has passed.
 */
package com.solrelio.protocoldispatcher;

/*package*/ class ProtocolDispatcherImpl$ProtocolDispatcherProxy$1 implements Runnable {
    final ProtocolDispatcherImpl$ProtocolDispatcherProxy proxy;

    ProtocolDispatcherImpl$ProtocolDispatcherProxy$1(final ProtocolDispatcherImpl$ProtocolDispatcherProxy parent) {
        super();
        proxy = parent;
    }

    @Override
    public void run() {
        proxy.startAccessoryDiscovery();
    }
}
