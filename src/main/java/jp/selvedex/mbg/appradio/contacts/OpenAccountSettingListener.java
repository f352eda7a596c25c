/*
 * Dialog button listener that starts AccountSettingActivity from the owner activity; it does not
 * call dismiss on the dialog itself.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * ボタンがタップされた場合にアカウント設定画面を開く
 *
 */
class OpenAccountSettingListener implements DialogInterface.OnClickListener {

	/** 連携クラス */
	final ContactsInfoActivity owner;

	OpenAccountSettingListener( ContactsInfoActivity activity_ ) {
		owner = activity_;
	}

	@Override
	public void onClick(DialogInterface dialog_, int which_) {
		final Intent intent = new Intent(owner,AccountSettingActivity.class);
		owner.startActivity(intent);
	}
}
