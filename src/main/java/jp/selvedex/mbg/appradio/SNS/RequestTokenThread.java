package jp.selvedex.mbg.appradio.SNS;

import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.SNS.account.SnsAccountHelper;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

/**
 * First step of the Twitter OAuth login: gets a request token for OAUTH_CALLBACK_URL on the shared
 * SNSSetting.twitter client, which keeps it for AccessTokenThread, and opens the authorization page
 * in the browser. The browser comes back through SNSSetting.onNewIntent.
 */
class RequestTokenThread extends Thread {

    final SNSSetting activity;

    RequestTokenThread(SNSSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Same consumer key order as SNSSetting.postTwitter: DOP, then ja_JP, then the default.
            SNSSetting.twitter = new TwitterFactory().getInstance();
            if (AppRadiaoLauncherApp.isDopPackage()) {
                SNSSetting.twitter.setOAuthConsumer(SNSSetting.CONSUMER_KEY_DOP, SNSSetting.CONSUMER_SECRET_DOP);
            } else if (Locale.getDefault().toString().equalsIgnoreCase("ja_JP")) {
                SNSSetting.twitter.setOAuthConsumer(SNSSetting.CONSUMER_KEY_JP, SNSSetting.CONSUMER_SECRET_JP);
            } else {
                SNSSetting.twitter.setOAuthConsumer(SNSSetting.CONSUMER_KEY, SNSSetting.CONSUMER_SECRET);
            }
            RequestToken requestToken = SNSSetting.twitter.getOAuthRequestToken(SNSSetting.OAUTH_CALLBACK_URL);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthorizationURL()));
            activity.startActivity(intent);
        } catch (TwitterException e) {
            e.printStackTrace();
            SNSSetting.cancelTwitter();
            SnsAccountHelper.dismissProgressDialog();
        }
    }
}
