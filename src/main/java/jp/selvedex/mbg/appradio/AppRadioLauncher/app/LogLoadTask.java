package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

/**
 * Runs every second on the viewer's refresh thread: the new log lines are shown on the UI thread,
 * then the next refresh is posted.
 */
class LogLoadTask implements Runnable {
	static final long PERIOD_MILLIS = 1000;

	final LogCatViewer viewer;

	LogLoadTask(LogCatViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void run() {
		viewer.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				viewer.onCertifiedResult(true);
			}
		});
		android.os.Handler handler = viewer.renewHandler;
		if (handler != null) {
			handler.postDelayed(this, PERIOD_MILLIS);
		}
	}
}
