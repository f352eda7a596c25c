/*
 * Runs a place search through JavaScript in a hidden WebView and hands the caller the parsed
 * results. startSearch loads a javascript: URL that calls search, and every reply comes back as an
 * alert caught by onJsAlert. The variable step drives a small state machine: a call to search,
 * then repeated searchStatus polls, then a searchResult call whose XML becomes resultList. A
 * 30-second Timer, cancelSearch and each final branch all report to one listener through
 * resultRet. One shared instance is kept so the page loaded in the constructor is reused across
 * searches.
 */
package jp.selvedex.mbg.appradio.map.search;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PlaceSearchProvider {
	public static final int SEARCH_RET_OK = 0;
	public static final int SEARCH_RET_FALSE = 1;
	public static final int SEARCH_RET_NODATA = 2;
	public static final int SEARCH_RET_CANCEL = 3;
	public static final int SEARCH_RET_TIMEOUT = 4;

	/**
	 * Thirty seconds in milliseconds: 30 * 1000 = 30000.
	 */
	private static final int SEARCH_TIME_OUT = 30*1000;

	private static PlaceSearchProvider instance = null;

	/**
	 * Keeps the raw XML of the last result reply.
	 */
	public static String mMessage;

	Context mContext = null;
	WebView webView = null;

	/**
	 * 0 means waiting for the reply to search, 1 means polling searchStatus, and 2 or more means
	 * the next alert carries the result XML.
	 */
	int step = 0;
	int resultRet = SEARCH_RET_OK;
	PlaceSearchResultListener resultListener = null;

	boolean mIsTimeout = false;
	boolean mIsCancel = false;

	ArrayList<SearchResultData> resultList = null;
	
	Timer searchTimeout = null;//SEARCH_TIME_OUT
	/**
	 * Creates the shared instance only if there is none yet; a later call with another context
	 * keeps the first instance and its WebView.
	 */
	public static void createInstance(Context context)
	{
		if( instance == null)
		{
			instance = new PlaceSearchProvider(context);
		}
	}
	public static PlaceSearchProvider getInstance(Context context)
	{
		if( instance == null)
		{
			instance = new PlaceSearchProvider(context);
		}
		return instance;
	}

	/**
	 * Drops the shared reference, so the next getInstance builds a new provider with a new WebView
	 * and page load.
	 */
	public static void cleanInstance(){
		instance = null;
	}

	public ArrayList<SearchResultData> getGeoResultList()
	{
		return resultList;
	}

	public String getUrl(String name, GeoPoint center)
	{
		StringBuffer urlString = new StringBuffer();
		// Converts microdegrees to degrees: a latitude of 35681236 becomes 35.681236.
		double lat = (double)center.getLatitudeE6()/1E6;
		double lng = (double)center.getLongitudeE6()/1E6;
		// escape the name so it stays inside the JavaScript string literal
		String safeName = name == null ? null : name.replace("\\", "\\\\").replace("\"", "\\\"");
		// A null name is appended as the text null, so the script receives the string "null".
		urlString.append("javascript:alert(search(\"");
		urlString.append(safeName);
		urlString.append("\",");
		urlString.append(lat);
		urlString.append(",");
		urlString.append(lng);
		urlString.append("))");

		return urlString.toString();
	}

	/**
	 * Reports CANCEL to the listener at once; the flag then makes onJsAlert only confirm any
	 * alerts that are still to come.
	 */
	public void cancelSearch(){
		mIsCancel = true;
		resultRet = SEARCH_RET_CANCEL;
		if( searchTimeout != null)
			searchTimeout.cancel();
		if( resultListener != null)
			resultListener.onSearchResult(resultRet);
	}

	public void startSearch(String name, GeoPoint center,
			PlaceSearchResultListener lst){
		String url = getUrl(name, center); 
		// Resetting step makes the next alert count as the reply to the search call rather than
		// part of an earlier search.
		step = 0;
		webView.loadUrl(url);
		resultListener = lst;

		mIsCancel = false;
		mIsTimeout = false;
		// TimerTask runs on the Timer's own thread, so on timeout the listener is called from that
		// thread with SEARCH_RET_FALSE, not SEARCH_RET_TIMEOUT.
		searchTimeout = new Timer();
		searchTimeout.schedule(new TimerTask() {
			public void run() {
				mIsTimeout = true;
				resultRet = SEARCH_RET_FALSE;
				if( resultListener != null)
					resultListener.onSearchResult(resultRet);

				searchTimeout = null;
			}}, SEARCH_TIME_OUT);
	}

	public PlaceSearchProvider(Context context)
	{
		mContext = context;
		webView = new WebView(mContext);
		WebSettings websettings = webView.getSettings();
		// File URLs are kept from reading other files or other origins, while JavaScript is
		// enabled so the search page's functions can run.
		websettings.setAllowFileAccessFromFileURLs(false);
		websettings.setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://www.search-service.example/service/iphone2/");
		webView.setWebChromeClient(new WebChromeClient(){

			// Every path returns true after confirming, which tells the WebView the alert was
			// handled, so no dialog is shown.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {

				// A cancelled or timed-out search has reported already; the alert is only confirmed.
				if( mIsCancel || mIsTimeout) {
					result.confirm();
					return true;
				}

				// The text of the alert from search is read as success if it contains true.
				if( step == 0)
				{
					//判断找坐标API输入失败时
					if( message.contains("true"))
					{
						step = 1;
						webView.loadUrl("javascript:alert(searchStatus())");

					}else{

						searchTimeout.cancel();

						resultRet = SEARCH_RET_FALSE;
						if( resultListener != null)
							resultListener.onSearchResult(resultRet);

					}
				}else if( step == 1)
				{
					// At this stage any boolean text ends the search with SEARCH_RET_FALSE; a
					// reply must be numeric to continue.
					if( message.contains("true") || message.contains("false") )
					{
						searchTimeout.cancel();

						resultRet = SEARCH_RET_FALSE;
						if( resultListener != null)
							resultListener.onSearchResult(resultRet);					

						step = 0;
					}
					else
					{
						// A message that is neither boolean text nor an integer makes
						// Integer.valueOf throw here.
						int count = Integer.valueOf(message);
						// 3 moves to fetching results, 2 means no data, and any other count polls
						// searchStatus again until the timeout flag is set.
						if( count == 3){
							step = 2;
							webView.loadUrl("javascript:alert(searchResult())");			        
						}
						else if( count == 2)
						{
							resultRet = SEARCH_RET_NODATA;

							searchTimeout.cancel();

							if( resultListener != null)
								resultListener.onSearchResult(resultRet);
						}
						else{
							if( !mIsTimeout)
								webView.loadUrl("javascript:alert(searchStatus())");
						}
					}
				}else if( step > 1){//对找点API进行获取操作

					searchTimeout.cancel();
					// Clearing the timer field marks that this search has finished.
					searchTimeout = null;

					PlaceGeoXMLHandler handler = new PlaceGeoXMLHandler();

					try {
						SAXParserFactory spf = SAXParserFactory.newInstance();
						SAXParser parser = spf.newSAXParser();
						mMessage = message;
						StringReader reader=new StringReader(message);
						parser.parse(new InputSource(reader),handler);
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// OK is reported even if parsing failed, in which case resultList holds
					// whatever points were parsed before the error, possibly none.
					resultRet = SEARCH_RET_OK;
					resultList = handler.resultList;
					if( resultListener != null)
						resultListener.onSearchResult(resultRet);
				}
				result.confirm();
				return true;
			}

		});
	}

	public interface PlaceSearchResultListener{
		void onSearchResult(int retCode);
	}
}
