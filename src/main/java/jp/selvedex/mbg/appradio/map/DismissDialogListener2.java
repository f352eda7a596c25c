/*
 * Dialog button handler that closes the map activity's options dialog, whichever button id was
 * pressed.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * OnClickListener that dismisses the options dialog.
 */
class DismissDialogListener2 implements OnClickListener {
    final AndroidStyleMainMapActivity mapActivity;

    DismissDialogListener2(AndroidStyleMainMapActivity parent) {
        this.mapActivity = parent;
    }

    @Override
    public void onClick(DialogInterface Dialog, int id) {
        // Reads the activity's shared optionsDialog field, so that dialog must exist before any
        // click arrives.
        mapActivity.optionsDialog.dismiss();
    }
}
