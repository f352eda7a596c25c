/*
 * Keeps a Twitter access token, a first-run flag and a local flag in SharedPreferences, and uses
 * the token to look up the signed-in user. State is held in static fields shared by every caller:
 * one tracked progress dialog, one callback and the last fetched user. showProgressDialog stores
 * the callback, and dismissProgressDialog later reports status 2 to it. fetchCurrentUser verifies
 * the stored token and caches the result, which getCurrentUser then returns without any network
 * access. loadAccessToken, fetchCurrentUser and hasAccessToken all treat the token as present only
 * when both the token and the secret are non-empty.
 */
package jp.selvedex.mbg.appradio.SNS.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

public class SnsAccountHelper
{
  /**
   * Replaced on each showProgressDialog call and set to null by clearCallbacks;
   * dismissProgressDialog reads it.
   */
  static SnsCallback callback;
  /**
   * At most one dialog is tracked at a time; showing a new one dismisses the old one first.
   */
  private static ProgressDialog progressDialog = null;
  /**
   * Set only by fetchCurrentUser, so after a failed verification it keeps whatever an earlier call
   * stored.
   */
  static User currentUser = null;

  public static AccessToken loadAccessToken(Context context)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences("jp.selvedex.mbg.appradio.SNS.Twitter.accesstoken", 0);
    String tokenStr = sharedPreferences.getString("accesstoken", "");
    String secretStr = sharedPreferences.getString("secret", "");
    AccessToken token = null;
    // A missing key reads as the empty-string default, so a half-saved pair (token without secret)
    // also yields null.
    if ((!tokenStr.contentEquals("")) && (!secretStr.contentEquals("")))
    {
      token = new AccessToken(tokenStr, secretStr);
    }
    return token;
  }

  public static void clearCurrentUser()
  {
    currentUser = null;
  }

  public static void clearCallbacks()
  {
    callback = null;
  }

  public static void showProgressDialog(Context context, CharSequence message, SnsCallback _callback)
  {
    // Dismissing an old dialog here does not notify the callback; only dismissProgressDialog does
    // that.
    if (progressDialog != null)
    {
      progressDialog.dismiss();
      progressDialog = null;
    }
    progressDialog = new ProgressDialog(context);
    progressDialog.setMessage(message);
    progressDialog.setIndeterminate(false);
    progressDialog.setCancelable(false);
    // The dialog cannot be cancelled the normal way, so key presses go to KeyDismissListener
    // instead.
    progressDialog.setOnKeyListener(new KeyDismissListener());
    callback = _callback;
    progressDialog.show();
  }

  public static void saveAccessToken(Context context, AccessToken accessToken)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences("jp.selvedex.mbg.appradio.SNS.Twitter.accesstoken", 0);

    SharedPreferences.Editor editor = sharedPreferences.edit();

    editor.putString("accesstoken", accessToken.getToken());
    editor.putString("secret", accessToken.getTokenSecret());
    // apply() writes to disk asynchronously, but reads through SharedPreferences see the new
    // values at once.
    editor.apply();
  }

  public static void saveLocalFlag(Context context, boolean isFirstFlag)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences("jp.selvedex.mbg.appradio.SNS.Twitter.Local", 0);

    SharedPreferences.Editor editor = sharedPreferences.edit();

    editor.putBoolean("Local_Key", isFirstFlag);
    editor.apply();
  }

  public static User getCurrentUser()
  {
    return currentUser;
  }

  public static void clearAccessToken(Context context)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences("jp.selvedex.mbg.appradio.SNS.Twitter.accesstoken", 0);

    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Clearing empties the whole token file, so hasAccessToken becomes false and loadAccessToken
    // returns null afterwards.
    editor.clear();
    editor.apply();
  }

  public static void saveFirstRunFlag(Context context, boolean isFirstFlag)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences("jp.selvedex.mbg.appradio.SNS.Twitter.isFirst", 0);

    SharedPreferences.Editor editor = sharedPreferences.edit();

    editor.putBoolean("isFirst", isFirstFlag);
    editor.apply();
  }

  /**
   * onStatusChanged(2) fires only when a dialog was still tracked. Any exception from dismissing or from
   * the callback is printed and swallowed.
   */
  public static void dismissProgressDialog()
  {
    try
    {
      if (progressDialog != null)
      {
        progressDialog.dismiss();
        progressDialog = null;
        callback.onStatusChanged(2);
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static boolean isLocal(Context context)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences("jp.selvedex.mbg.appradio.SNS.Twitter.Local", 0);

    // Defaults to false when saveLocalFlag has never run.
    return sharedPreferences.getBoolean("Local_Key", false);
  }

  public static User fetchCurrentUser(Context context)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences("jp.selvedex.mbg.appradio.SNS.Twitter.accesstoken", 0);

    String tokenStr = sharedPreferences.getString("accesstoken", "");
    String secretStr = sharedPreferences.getString("secret", "");
    if ((!tokenStr.contentEquals("")) && (!secretStr.contentEquals("")))
    {
      AccessToken token = new AccessToken(tokenStr, secretStr);

      // verifyCredentials further down makes a blocking network request on the calling thread.
      Twitter twitterClient = new TwitterFactory().getInstance();

      String nativeLanguage = Locale.getDefault().toString();
		// The consumer pair is picked in order: the package check wins, then a default locale
		// equal to "ja_JP" (ignoring case), then the third pair; for example, a non-matching
		// package with locale "en_US" gets the third pair.
		if (AppRadiaoLauncherApp.isDopPackage()) {
			twitterClient.setOAuthConsumer("YOUR_CONSUMER_KEY_1",
					"YOUR_CONSUMER_SECRET_1");
		} else if (nativeLanguage.equalsIgnoreCase("ja_JP")) {
			twitterClient.setOAuthConsumer("YOUR_CONSUMER_KEY_2", "YOUR_CONSUMER_SECRET_2");
		} else {
			twitterClient.setOAuthConsumer("YOUR_CONSUMER_KEY_3", "YOUR_CONSUMER_SECRET_3");
		}

      twitterClient.setOAuthAccessToken(token);
      try
      {
        // On a TwitterException the stack trace is printed, currentUser keeps its earlier value,
        // and that value (possibly null) is returned.
        currentUser = twitterClient.verifyCredentials();
      } catch (TwitterException e)
      {
        e.printStackTrace();
      }
      return currentUser;
    }
    return null;
  }

  public static boolean isFirstRun(Context context)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences("jp.selvedex.mbg.appradio.SNS.Twitter.isFirst", 0);

    // Defaults to true, so the first run is reported until saveFirstRunFlag stores false.
    return sharedPreferences.getBoolean("isFirst", true);
  }

  public static boolean hasAccessToken(Context context)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences("jp.selvedex.mbg.appradio.SNS.Twitter.accesstoken", 0);

    String tokenStr = sharedPreferences.getString("accesstoken", "");
    String secretStr = sharedPreferences.getString("secret", "");

    // The same non-empty check as loadAccessToken, without building an AccessToken.
    return (!tokenStr.contentEquals("")) && (!secretStr.contentEquals(""));
  }
}
