/*
 * Closes the given DrivingResistantActivity by calling finish when the clicked view is tapped.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	 final DrivingResistantActivity activity;

	FinishClickListener(DrivingResistantActivity activity) {

		this.activity = activity;
	}

    public void onClick(View v) {		
		//finish
		activity.finish();
    }
}
