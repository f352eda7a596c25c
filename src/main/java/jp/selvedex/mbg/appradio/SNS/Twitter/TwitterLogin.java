/*
 * Static helpers for a Twitter session. The OAuth token and secret are kept in a private
 * SharedPreferences file named by ACEESS_TOKEN, and separate files hold a first-run flag and a
 * Japan-locale flag. getLoginUser verifies the stored token with twitter4j and caches the
 * resulting User in mUser, which getUser returns. loadAccessToken, getLoginUser and isTwitterOn
 * all treat an empty token or secret as logged out. A single static ProgressDialog is shown at a
 * time, and a static listener is told whether it ended by the back key or by closeProgress.
 */
package jp.selvedex.mbg.appradio.SNS.Twitter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import java.util.Locale;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

public class TwitterLogin {
	/**
	 * These three values name preference files; the *_KEY constants are keys inside them.
	 */
	public static final String TWITTER_FIRST = "jp.selvedex.mbg.appradio.SNS.Twitter.isFirst";
	public static final String ACEESS_TOKEN = "jp.selvedex.mbg.appradio.SNS.Twitter.accesstoken";
	public static final String TWITTER_JP_LOCAL = "jp.selvedex.mbg.appradio.SNS.Twitter.Local";
	public static final String TWITTER_JP_KEY = "Local_Key";
	
	public static final String TWITTER_FIRST_KEY = "isFirst";
	public static final String ACEESS_TOKEN_KEY = "accesstoken";
	public static final String ACEESS_TOKEN_SECRET_KEY = "secret";
    /**
     * Set only by a successful verification in getLoginUser and cleared only by clearUser, so it
     * can outlive clearAccessToken.
     */
    static User mUser = null;
    
	public static final  int PROGRESS_CANCEL_KEYBACK = 1;
	public static final  int PROGRESS_CANCEL_CLOSE = 2;
	private static ProgressDialog mProgress = null; 
	public interface ProgressListener
	{
		public void onProgressCancel(int number);
	}
    private static ProgressListener mProgressListener = null;
    
	public static AccessToken loadAccessToken(Context context){ 
        SharedPreferences prefs = context.getSharedPreferences(ACEESS_TOKEN, Context.MODE_PRIVATE); 
        
        String token = prefs.getString(ACEESS_TOKEN_KEY, ""); 
        String secret = prefs.getString(ACEESS_TOKEN_SECRET_KEY, ""); 
         
        // Both parts are needed to build a usable token, so either one missing yields null.
        if(token.contentEquals("") || secret.contentEquals(""))
        {
        	return null;
        }
        else
        {
        	return new AccessToken(token, secret); 
        }
    } 
	public static void storeAccessToken(Context context,AccessToken accessToken){ 
        SharedPreferences prefs = context.getSharedPreferences(ACEESS_TOKEN, Context.MODE_PRIVATE); 
        SharedPreferences.Editor editor = prefs.edit(); 
        editor.putString(ACEESS_TOKEN_KEY, accessToken.getToken()); 
        editor.putString(ACEESS_TOKEN_SECRET_KEY, accessToken.getTokenSecret()); 
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }	
	public static void clearAccessToken(Context context){ 
        SharedPreferences prefs = context.getSharedPreferences(ACEESS_TOKEN, Context.MODE_PRIVATE); 
        SharedPreferences.Editor editor = prefs.edit(); 
        // This removes every key in the token file, so isTwitterOn returns false afterwards; mUser
        // is left as it is.
        editor.clear();
        editor.apply();
    }
	public static boolean isJapanLocal(Context context){ 
        SharedPreferences prefs = context.getSharedPreferences(TWITTER_JP_LOCAL, Context.MODE_PRIVATE); 
        // Defaults to false when the flag was never stored.
        boolean b = prefs.getBoolean(TWITTER_JP_KEY, false);
        return b;
    }
	public static void setJapanLocal(Context context,boolean b){ 
        SharedPreferences prefs = context.getSharedPreferences(TWITTER_JP_LOCAL, Context.MODE_PRIVATE); 
        SharedPreferences.Editor editor = prefs.edit(); 
        editor.putBoolean(TWITTER_JP_KEY, b); 
        editor.apply();
    }
	
	public static void clearUser()
	{
		mUser = null;
	}
	public static User getLoginUser(Context context)
	{
		
		SharedPreferences prefs = context.getSharedPreferences(ACEESS_TOKEN, Context.MODE_PRIVATE); 
        
        String token = prefs.getString(ACEESS_TOKEN_KEY, ""); 
        String secret = prefs.getString(ACEESS_TOKEN_SECRET_KEY, "");
        
        if(token.contentEquals("") || secret.contentEquals(""))
        	return null;
        
        AccessToken accesstoken = new AccessToken(token,secret);
        Twitter twitter = new TwitterFactory().getInstance();
        
        // Locale.toString gives forms such as "ja_JP"; a locale with a variant appended does not
        // match and takes the last branch.
        String CountryStr = Locale.getDefault().toString();
        // The consumer pair is chosen in a fixed order: the app-package check wins over the locale
        // check.
        if(AppRadiaoLauncherApp.isDopPackage())
        {
        	twitter.setOAuthConsumer("YOUR_DOP_CONSUMER_KEY", 
                                     "YOUR_DOP_CONSUMER_SECRET");
        }
        else if( CountryStr.equalsIgnoreCase("ja_JP"))
        {
        	twitter.setOAuthConsumer("YOUR_JP_CONSUMER_KEY", 
                    					"YOUR_JP_CONSUMER_SECRET");
        }
        else
        {
        	twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", 
            		"YOUR_CONSUMER_SECRET");
        }

        twitter.setOAuthAccessToken(accesstoken);
        
    	try {
			// This is a network request. On TwitterException, mUser keeps its earlier value, so
			// the return can be a previous user or null.
			User user = twitter.verifyCredentials();
			mUser = user;
		} catch (TwitterException e) {
			e.printStackTrace();
		}
    	
        return mUser;
		
	}
	
	public static User getUser()
	{
		return mUser;
		
	}

	public static boolean isTwitterFist(Context context){ 
        SharedPreferences prefs = context.getSharedPreferences(TWITTER_FIRST, Context.MODE_PRIVATE); 
        // Defaults to true, so a first-run check passes until setTwitterFist(context, false) is
        // stored.
        boolean b = prefs.getBoolean(TWITTER_FIRST_KEY, true);
        return b;
    }
	public static void setTwitterFist(Context context,boolean b){ 
        SharedPreferences prefs = context.getSharedPreferences(TWITTER_FIRST, Context.MODE_PRIVATE); 
        SharedPreferences.Editor editor = prefs.edit(); 
        editor.putBoolean(TWITTER_FIRST_KEY, b); 
        editor.apply();
    }
	public static boolean isTwitterOn(Context context){ 
        SharedPreferences prefs = context.getSharedPreferences(ACEESS_TOKEN, Context.MODE_PRIVATE);
        String token = prefs.getString(ACEESS_TOKEN_KEY, ""); 
        String secret = prefs.getString(ACEESS_TOKEN_SECRET_KEY, "");
        
        if(token.contentEquals("") || secret.contentEquals(""))
        {
        	return false;
        }
        else
        {
        	return true;
        }
    }
	//ProgressBar show
	 public static void showProgress(Context context,CharSequence message, ProgressListener listener) { 
	  
	  
	  // A dialog still showing is dismissed before the reference is replaced, so an earlier dialog
	  // is not left on screen without a way to close it.
	  if(mProgress!=null){
		  mProgress.dismiss(); //防止在两次显示dialog时间为一次完成时出现的提前消除
		  mProgress = null;
	  }
	  
	  mProgress = new ProgressDialog(context); 
	  mProgress.setMessage(message); 
	  mProgress.setIndeterminate(false); 
	  // Because the dialog is not cancelable, the back key reaches the key listener below instead
	  // of cancelling the dialog directly.
	  mProgress.setCancelable(false);
	  mProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {

	   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	     // This dismisses the dialog but leaves mProgress set, so a later closeProgress dismisses
	     // it again and also reports PROGRESS_CANCEL_CLOSE.
	     dialog.dismiss();
	     if(mProgressListener != null)
	     {
	    	 mProgressListener.onProgressCancel(PROGRESS_CANCEL_KEYBACK);
	     }
	    }
	    // Returning false leaves the key event unconsumed.
	    return false;
	   }}); 
	  
	  // The static listener is read when the key arrives, so whichever listener was passed last is
	  // the one notified.
	  mProgressListener = listener;
	  mProgress.show(); 
	  
	  
	  

	 } 
	 
	 //close ProgressBar
	 public static void closeProgress(){
		 try{
			 // Does nothing when no dialog is held.
			 if (mProgress != null){
			    mProgress.dismiss(); 
			    mProgress = null;
			    mProgressListener.onProgressCancel(PROGRESS_CANCEL_CLOSE);
			    
			 }	 		 
		 }
		 catch(Exception e){
			 // Any failure while dismissing or notifying is printed and not passed on to the
			 // caller.
			 e.printStackTrace();
		 }
		
	 }    

	
}
