/*
 * Loads each followed URL back into the same WebView and returns true, so the link stays in this
 * view.
 */
package jp.selvedex.mbg.appradio.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AppRadioWebViewClient extends WebViewClient {
	final AppRadioWebView webView;
	AppRadioWebViewClient(AppRadioWebView webView)
	{this.webView=webView;}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
