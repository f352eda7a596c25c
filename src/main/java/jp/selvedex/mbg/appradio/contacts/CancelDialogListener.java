/*
 * Button click listener that dismisses the dialog it is attached to, whatever button index arrives
 * in which_.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.DialogInterface;

/**
 * キャンセルボタン：ダイアログを閉じる
 *
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

	/** 連携クラス */
	final ContactsInfoActivity owner;

	CancelDialogListener( ContactsInfoActivity activity_ ) {
		owner = activity_;
	}

	@Override
	public void onClick(DialogInterface dialog_, int which_) {
		dialog_.dismiss();
	}
}
