/*
 * When remote control is off, drops the stub's stored lastPair under controllerLock; with remote
 * control on, or with no stub, it only logs.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;

class ClearRemoteListenerRunnable implements Runnable {
    final ExtBaseService service;

    ClearRemoteListenerRunnable(ExtBaseService extBaseService) {
        this.service = extBaseService;
    }

    @Override
    public void run() {
        AppLog.debug("RML mRemoteListenerRunnable step 1");
        if (ExtBaseService.stub != null && !ExtBaseService.stub.isRemoteControlEnabled()) {
            synchronized (ExtBaseService.controllerLock) {
                // Checking for null inside the lock limits the step 2 log to runs that actually
                // cleared a pair.
                if (ExtBaseService.stub.lastPair != null) {
                    ExtBaseService.stub.lastPair = null;
                    AppLog.debug("RML mRemoteListenerRunnable step 2");
                }
            }
        }
    }
}
