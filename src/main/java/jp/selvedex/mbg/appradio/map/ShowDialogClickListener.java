/*
 * Click handler that opens the map activity's shared options dialog, the one
 * DismissDialogListener2 and MapModeDialogListener close.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * OnClickListener that shows the options dialog.
 */
class ShowDialogClickListener implements OnClickListener {
    final AndroidStyleMainMapActivity mapActivity;

    ShowDialogClickListener(AndroidStyleMainMapActivity parent) {
        this.mapActivity = parent;
    }

    @Override
    public void onClick(View v) {

        mapActivity.optionsDialog.show();

    }
}
