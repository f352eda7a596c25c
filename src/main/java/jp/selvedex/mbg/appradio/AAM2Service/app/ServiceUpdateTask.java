package jp.selvedex.mbg.appradio.AAM2Service.app;

/**
 * Runnable that calls the owner's onAccessoryReady when it runs.
 */
class ServiceUpdateTask implements Runnable {
	final ExtBaseService owner;
	ServiceUpdateTask(ExtBaseService service) {
		owner = service;
	}
	@Override
	public void run() {
		owner.onAccessoryReady();
	}
}
