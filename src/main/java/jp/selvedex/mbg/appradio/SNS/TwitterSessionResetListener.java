package jp.selvedex.mbg.appradio.SNS;

import jp.selvedex.mbg.appradio.SNS.account.SnsCallback;

/**
 * Callback of the Twitter login's progress dialog. The back key (status 1) drops the login in
 * progress; a dismissal (status 2) keeps it.
 */
class TwitterSessionResetListener implements SnsCallback {

    final SNSSetting activity;

    TwitterSessionResetListener(SNSSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(int status) {
        if (status == 1) {
            SNSSetting.cancelTwitter();
        }
    }
}
