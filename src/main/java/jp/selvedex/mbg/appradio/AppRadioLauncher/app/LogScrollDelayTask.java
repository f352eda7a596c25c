package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

/**
 * Scrolls to the last line once the new text has been laid out.
 */
class LogScrollDelayTask implements Runnable {
	static final long DELAY_MILLIS = 100;

	final LogCatViewer viewer;

	LogScrollDelayTask(LogCatViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void run() {
		viewer.scrollView.postDelayed(new LogScrollTask(viewer), DELAY_MILLIS);
	}
}
