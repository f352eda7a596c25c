package jp.selvedex.mbg.appradio.SNS;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Result of the Facebook login started from the account list. A success records the first link
 * and redraws the rows; a cancel or an error leaves the account unlinked.
 */
class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    final SNSSetting activity;

    FacebookLoginCallback(SNSSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        activity.setIsFirstLinkedStatus(activity, true);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        error.printStackTrace();
    }
}
