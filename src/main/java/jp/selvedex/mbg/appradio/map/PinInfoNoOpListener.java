/*
 * Bubble visibility listener whose show and hide callbacks do nothing; the stored activity is
 * never read.
 */
package jp.selvedex.mbg.appradio.map;

import jp.selvedex.mbg.appradio.map.view.BubbleVisibilityListener;

class PinInfoNoOpListener implements BubbleVisibilityListener {
	final AndroidStyleMainMapActivity activity;
	PinInfoNoOpListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onShow() {
	}
	@Override
	public void onHide() {
	}
};
