package jp.selvedex.mbg.appradio.SNS;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SNSSetting activity;

    DismissDialogListener(SNSSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
