/*
 * Ends the favourite-area edit by committing it: brings back the add button, dock and SNS button,
 * hides the done button, then calls confirmEdit and onFavAreaEditEnd.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class ShowSnsAreaClickListener implements View.OnClickListener{

    final MainActivity activity;

    ShowSnsAreaClickListener(final MainActivity pMainActivity) {
        activity = pMainActivity;
    }

    public void onClick(View arg0) {
        activity.addButton.setVisibility(View.VISIBLE);
        activity.dockView.setVisibility(View.VISIBLE);
        activity.mSNSBtn.setVisibility(View.VISIBLE);
        activity.doneButton.setVisibility(View.GONE);

        // The SNS background reflects isSNSButtonEnabled at this moment, and invalidate makes the
        // button redraw with it.
        if (activity.isSNSButtonEnabled()) {

            // sns enable
            activity.mSNSBtn.setBackgroundResource(R.drawable.sns_button);
        } else {

            // sns disable
            activity.mSNSBtn.setBackgroundResource(R.drawable.sns_button_inactive);
        }
        activity.mSNSBtn.invalidate();

        activity.confirmEdit();
        activity.onFavAreaEditEnd();
    }
}
