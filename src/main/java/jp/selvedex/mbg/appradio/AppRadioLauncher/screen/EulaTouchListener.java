/*
 * Recolors a touched TextView as press feedback: the pressed color on down or move, and the normal
 * color on any other action such as up or cancel, both read from the settings activity's
 * resources.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class EulaTouchListener implements View.OnTouchListener {

    final AppRadioSetting settingActivity;

    EulaTouchListener(AppRadioSetting settingActivity) {
    	this.settingActivity = settingActivity;
    }

	@Override
    public boolean onTouch(View v, MotionEvent event) {
		TextView tv = (TextView) v;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			tv.setTextColor(settingActivity.getResources()
					.getColor(R.color.appradio_setting_eula_push));
			break;
		default:
			tv.setTextColor(settingActivity.getResources()
					.getColor(R.color.appradio_setting_eula));
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still runs
		// after the color change.
		return false;
    }

}
