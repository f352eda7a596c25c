/*
 * Dialog key listener that closes the dialog when the back key is pressed and returns true to mark
 * the event handled; for every other key it returns false, so default handling continues.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * アラートダイアログでのイベント発生処理（汎用）
 *  バックキーが入力された場合にはダイアログをクローズする
 *
 */
class BackKeyDismissListener implements DialogInterface.OnKeyListener {

	/** 連携クラス */
	final ContactsInfoActivity owner;

	BackKeyDismissListener( ContactsInfoActivity activity_ ) {
		owner = activity_;
	}

	@Override
	public boolean onKey(DialogInterface dialog_, int keyCode_, KeyEvent event_) {
		boolean isReturn = false;

		if( keyCode_ == KeyEvent.KEYCODE_BACK ){
			dialog_.dismiss();
			isReturn = true;
		}

		return isReturn;
	}

}
