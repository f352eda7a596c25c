/*
 * A WebView screen that opens the help page with JavaScript and DOM storage enabled.
 * AppRadioWebViewClient keeps followed links inside the same view, and a VideoWebChromeClient
 * calls back into showVideo and hideVideo to swap a full-screen video view in and out of
 * webMainFrame. The back key and onDestroy check that client's customView, so a showing video is
 * closed before the page history is used or the activity ends.
 */
package jp.selvedex.mbg.appradio.common;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;

public class AppRadioWebView extends BaseActivity {

	/**
	 * Assigned in onCreate and read by onKeyDown, so key handling relies on onCreate having run.
	 */
	WebView webView;

	/** Address of the help page that onCreate loads. */
	public static String helpPageUrl = "http://www.help.example/help/index.html";

	AppRecommendManager recommender = AppRecommendManager.getInstance();

	/**
	 * The chrome client the WebView ends up using; its customView field tells onDestroy and
	 * onKeyDown whether a video is showing.
	 */
	private VideoWebChromeClient chromeClient;
	/**
	 * Undoes showVideo: removes the video view from webMainFrame and makes webBrowserFrame visible
	 * again.
	 */
	public void hideVideo(View customView) {
		ViewGroup newParent = (ViewGroup) findViewById(R.id.webMainFrame);
		newParent.removeView(customView);
		findViewById(R.id.webBrowserFrame).setVisibility(View.VISIBLE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * @see android.app.Activity#onCreate(Bundle)
	 */


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.webview);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(helpPageUrl);

		webView.setWebViewClient(new AppRadioWebViewClient(this));

		webView.setWebChromeClient(new VideoWebChromeClient(this,this));
		webView.getSettings().setDomStorageEnabled(true);
		//Set the chrome client and pass in current Activity
		chromeClient = new VideoWebChromeClient(this, this);
		// This call replaces the chrome client set a few lines earlier, so the instance stored in
		// chromeClient is the one the WebView calls.
		webView.setWebChromeClient(chromeClient);

	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// A video that is still showing is closed through the chrome client's own hide path before
		// the activity is torn down.
		if(chromeClient.customView!=null) {
			chromeClient.onHideCustomView();
		}
		super.onDestroy();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// With page history, the key either closes a showing video or goes back one page,
				// then reaches the break and returns false; without history, the default handler
				// takes the key.
				if (webView.canGoBack()) {
					if (chromeClient.customView != null) {
						chromeClient.onHideCustomView();
					} else if (webView.canGoBack()) {
					webView.goBack();
				} else
						return true;
				} else {
					return super.onKeyDown(keyCode, event);
				}
				break;

			default:
				return super.onKeyDown(keyCode, event);
		}

		return false;
	}



	/**
	 * Adds the video view on top of the page frame and hides webBrowserFrame so the video fills
	 * the screen.
	 */
	public void showVideo(View customView) {


		ViewGroup newParent = (ViewGroup) findViewById(R.id.webMainFrame);


		newParent.addView(customView);
		findViewById(R.id.webBrowserFrame).setVisibility(View.GONE);
	}


}
