/*
 * Dialog button listener that only dismisses the dialog on a tap; the owner activity is stored but
 * plays no part in onClick.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.DialogInterface;

/**
 * ボタンがタップされた場合にダイアログを閉じる
 *
 */
class CloseDialogListener implements DialogInterface.OnClickListener {

    /** 連携クラス */
    final ContactsInfoActivity owner;

    CloseDialogListener( ContactsInfoActivity activity_ ) {
        owner = activity_;
    }

    @Override
    public void onClick( DialogInterface dialog_, int which_ ) {
        dialog_.dismiss();
    }
}
