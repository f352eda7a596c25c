/*
 * Handles page events for AppRadioWebView: it passes full-screen video views to the web view and
 * back, shows load progress in a progress bar and puts the page title in a text view.
 * onShowCustomView stores the view and callback that onHideCustomView later uses and clears, so a
 * hide must follow a show. The progress bar and title view are looked up inside the web view on
 * each event rather than cached.
 */
package jp.selvedex.mbg.appradio.common;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class VideoWebChromeClient extends WebChromeClient {

    final AppRadioWebView webView;

    protected View customView;
    protected WebChromeClient.CustomViewCallback customViewCallback;

    private ProgressBar progressBar;
    private TextView titleView;
    Animation progressAnimation;
    
    public VideoWebChromeClient(AppRadioWebView webView, Activity activity) {
        super();
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public void onHideCustomView() {
        webView.hideVideo(customView);
        // customViewCallback comes from the preceding onShowCustomView; both fields are cleared
        // after use so the next show starts fresh.
        customViewCallback.onCustomViewHidden();

        customViewCallback = null;
        customView = null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // setMax(100) matches the 0 to 100 progress range that WebView reports.
        progressBar = (ProgressBar)webView.findViewById(R.id.pb);
        progressBar.setMax(100);

        // Below 100 the bar is shown and any running animation is cleared; at 100 the bar is
        // filled and the animation runs, with setFillAfter keeping its end state.
        if (newProgress < 100) {
            if(progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.clearAnimation();
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setProgress(100);
            progressAnimation = AnimationUtils.loadAnimation(activity, R.anim.title_progress_animation);
            progressAnimation.setFillAfter(true);
            progressBar.startAnimation(progressAnimation);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        titleView = (TextView)webView.findViewById(R.id.tvtitle);
        titleView.setText(title);

        super.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view,CustomViewCallback callback) {
        this.customView = view;
        this.customViewCallback = callback;

        webView.showVideo(this.customView);
    }

    private Activity activity;
}
