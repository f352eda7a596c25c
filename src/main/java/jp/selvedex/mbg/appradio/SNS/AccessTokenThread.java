package jp.selvedex.mbg.appradio.SNS;

import jp.selvedex.mbg.appradio.SNS.account.SnsAccountHelper;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

/**
 * Last step of the Twitter OAuth login: trades the verifier from the callback for an access token
 * on the client that holds the request token, keeps the token, closes the progress dialog and
 * redraws the account rows. Without a login in progress nothing is kept.
 */
class AccessTokenThread extends Thread {

    final SNSSetting activity;
    private final String verifier;

    AccessTokenThread(SNSSetting activity, String verifier) {
        this.activity = activity;
        this.verifier = verifier;
    }

    @Override
    public void run() {
        Twitter client = SNSSetting.twitter;
        if (client != null) {
            try {
                AccessToken accessToken = client.getOAuthAccessToken(verifier);
                SnsAccountHelper.saveAccessToken(activity, accessToken);
            } catch (TwitterException e) {
                e.printStackTrace();
            }
        }
        SnsAccountHelper.dismissProgressDialog();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.adapter.notifyDataSetChanged();
            }
        });
    }
}
