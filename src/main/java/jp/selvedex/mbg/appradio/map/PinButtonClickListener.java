/*
 * Forwards a button click to installLayoutFactory on the pin info activity; the clicked view is
 * not used.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;

class PinButtonClickListener implements View.OnClickListener {
    final MapPinInfoActivity activity;

    PinButtonClickListener(MapPinInfoActivity activity2) {
        this.activity = activity2;
    }

	@Override
	public void onClick(View v) {
		this.activity.installLayoutFactory();
	}

}
