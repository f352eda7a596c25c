package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.view.View;

/**
 * Scrolls the log view to its last line.
 */
class LogScrollTask implements Runnable {
	final LogCatViewer viewer;

	LogScrollTask(LogCatViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void run() {
		viewer.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
