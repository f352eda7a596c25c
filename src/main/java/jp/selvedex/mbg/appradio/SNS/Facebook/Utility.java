/*
 * Holds Facebook session data in public static fields, so any code can read or set the token, user
 * id, app id, clients, session store and pending-request table without an instance.
 */
package jp.selvedex.mbg.appradio.SNS.Facebook;

import android.app.Application;
import android.net.http.AndroidHttpClient;

import com.sns.client.SnsClient;
import com.sns.client.SnsSessionStore;

import java.util.Hashtable;

public class Utility extends Application {
	public static String accessToken = null;
	public static String userId = null;
	public static AndroidHttpClient httpClient = null;
	public static SnsClient facebookClient = null;
	public static SnsSessionStore facebookSessionStore = null;
	public static Hashtable pendingRequests = new Hashtable();
	public static String appId = null;
	private static int maxImageHeight = 720;
}
