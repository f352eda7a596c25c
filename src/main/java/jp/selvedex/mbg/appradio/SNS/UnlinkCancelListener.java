package jp.selvedex.mbg.appradio.SNS;

import android.content.DialogInterface;

/**
 * Cancel handler for the profile-loading dialog in onCreate. It only records the cancel in
 * loginCancelled.
 */
class UnlinkCancelListener implements
DialogInterface.OnCancelListener {

final UnlinkActivity activity;

UnlinkCancelListener(UnlinkActivity activity){
this.activity = activity;
}

/**
 * @fn public void onCancel(DialogInterface dialog)
 *
 * Listenerのコールバックが呼び出された場合、処理を中断する。
 *
 * @param dialog ダイアログ
 * @return void なし
 */
@Override
public void onCancel(DialogInterface dialog) {
dialog.dismiss();

activity.loginCancelled = true;
}
}
