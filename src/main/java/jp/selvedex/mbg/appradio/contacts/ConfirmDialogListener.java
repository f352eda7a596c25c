/*
 * Button click listener that dismisses its dialog on a tap, ignoring which button index was passed
 * in.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.DialogInterface;

/**
 * 「はい」がタップされた場合にダイアログを閉じる
 *
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {

	/** 連携クラス */
	final ContactsInfoActivity owner;

	ConfirmDialogListener( ContactsInfoActivity activity_ ) {
		owner = activity_;
	}

	@Override
	public void onClick(DialogInterface dialog_, int which_) {
		dialog_.dismiss();
	}
}
