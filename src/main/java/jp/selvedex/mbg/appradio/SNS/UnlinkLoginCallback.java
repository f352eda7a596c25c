package jp.selvedex.mbg.appradio.SNS;

import jp.selvedex.mbg.appradio.SNS.account.SnsCallback;

/**
 * Passed to SnsAccountHelper.showProgressDialog for Twitter. Status changes are ignored.
 */
class UnlinkLoginCallback implements SnsCallback {

final UnlinkActivity activity;
UnlinkLoginCallback(UnlinkActivity activity){
this.activity = activity;
}

/**
 * @fn public void onStatusChanged(int status)
 *
 * 状態通知を受け取るが、何もしない。
 *
 * @param status 状態
 * @return なし
 */
@Override
public void onStatusChanged(int status) {
}
}
