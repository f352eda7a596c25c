package jp.selvedex.mbg.appradio.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRadioWebViewTest {
    @After
    public void tearDown() {
        AppRadioWebView.helpPageUrl = "http://www.help.example/help/index.html";
    }

    @Test
    public void helpPageLoadsFromItsSetting() {
        AppRadioWebView.helpPageUrl = "http://127.0.0.1:8080/help/index.html";
        AppRadioWebView help = Robolectric.buildActivity(AppRadioWebView.class).setup().get();
        WebView page = help.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:8080/help/index.html", shadowOf(page).getLastLoadedUrl());
    }
}
