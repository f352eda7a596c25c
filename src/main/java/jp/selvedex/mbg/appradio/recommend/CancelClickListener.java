/*
 * Dialog button listener tied to an ApplicationDetail; its onClick runs no code, leaving only the
 * dialog's own handling of the press.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final ApplicationDetail detail;
    CancelClickListener( ApplicationDetail detail)
    {
        this.detail = detail;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
