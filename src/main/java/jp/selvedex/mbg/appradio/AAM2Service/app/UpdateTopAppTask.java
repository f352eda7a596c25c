/*
 * Asks the owner to reorder its callback pairs around the current foreground package, and skips
 * when the name is null or empty.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

class UpdateTopAppTask implements Runnable {
	final AAM2ServiceStub owner;

	UpdateTopAppTask(AAM2ServiceStub notifyExtStub) {
		owner = notifyExtStub;
	}

	@Override
	public void run() {
		String topPackageName = FrontAppMonitor.getForegroundPackage();
		if (topPackageName != null && !topPackageName.isEmpty())
			owner.changeCallbackPairOrder(topPackageName);
	}

}
