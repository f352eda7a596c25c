/*
 * Delayed task that drops any pending remote-control object held in the shared connection state,
 * but only while app mode is not active.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

class RemoteListenerResetRunnable implements Runnable {

    RemoteListenerResetRunnable(ExtBaseService inst) {
        service = inst;
    }

    public void run() {

        ExtScreenLog.debug("RML mRemoteListenerRunnable step 1");
        // connectionState is null-checked before isAppModeActive is called. The clearing is done
        // under remoteControlLock, so it is serialized with other code holding that lock.
        if (ExtBaseService.connectionState != null &&
                !ExtBaseService.connectionState.isAppModeActive()) 
        	synchronized (ExtBaseService.remoteControlLock) {
				if (ExtBaseService.connectionState.pendingRemoteControl != null) {
					ExtBaseService.connectionState.pendingRemoteControl = null;
                    ExtScreenLog.debug("RML mRemoteListenerRunnable step 2");
				}
			} 
    }

    final ExtBaseService service;
}
