/*
 * Appends a text to the shared pending list under the list's lock and adds its length to the
 * running total; once that total exceeds 10240, each append first drops the oldest entry.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

class LogBufferTask implements Runnable {
	final AAM2ServiceStub owner;

	private final String text;

	LogBufferTask(AAM2ServiceStub notifyExtStub, String str) {
		owner = notifyExtStub;
		text = str;
	}

	@Override
	public void run() {
		synchronized (ExtBaseService.pendingList) {
			if (ExtBaseService.pendingLength > 10240) {
				ExtBaseService.pendingList.remove(0);
				ExtBaseService.pendingList.add(text);
				ExtBaseService.pendingLength += text.length();
			} else {
				ExtBaseService.pendingList.add(text);
				ExtBaseService.pendingLength += text.length();
			}
		}
	}

}
