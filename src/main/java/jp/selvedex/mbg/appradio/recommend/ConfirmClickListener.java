/*
 * Dialog button listener that opens the store URL of the app selected in ApplicationDetail's
 * recommendManager, unlike ActionClickListener, which uses detail.appSource.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.DialogInterface;

    class ConfirmClickListener implements DialogInterface.OnClickListener {

        final ApplicationDetail detail;
        ConfirmClickListener( ApplicationDetail detail)
        {
            this.detail = detail;
        }

        public void onClick(DialogInterface dialog, int which) {
            detail.openUrl(detail.recommendManager.getSelectedApp().getStoreUrl());
        }
    }
