package jp.selvedex.mbg.appradio.SNS;

import android.content.DialogInterface;

/**
 * Cancel handler for the logout dialog from processUnlink. It sets unlinkCancelled but does not
 * reverse the logout already requested.
 */
class UnlinkProgressCancelListener implements
DialogInterface.OnCancelListener{

final UnlinkActivity activity;
UnlinkProgressCancelListener(UnlinkActivity activity){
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

	 if(activity.progressDialog != null){
		 if(activity.progressDialog.isShowing()){
			 activity.progressDialog.dismiss();
		 }
	 }
	 activity.unlinkCancelled = true;

 }
}
