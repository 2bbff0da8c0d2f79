/*
 * A button-less, full-screen version of WebViewActivity. It loads
 * GlobalVariables.urlWebviewActivity in a WebView and applies the saved color theme. The URL is
 * captured in the constructor. onCreate builds the view and starts the load, and the client keeps
 * every navigation on that URL and hides the progress bar once a page finishes.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.cocos2dx.cpp.widget.ColorTheme;

public class WebViewActivityFull extends Activity {

    WebView webView;

    ProgressBar progressView;

    String pengumumanUrl;


    public WebViewActivityFull() {

        pengumumanUrl = GlobalVariables.getInstance().urlWebviewActivity;
    }

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // requestFeature has to run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview_full);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        webView = (WebView) findViewById(R.id.webView);
        progressView = (ProgressBar) findViewById(R.id.progressBar);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(pengumumanUrl);

        // The saved theme index (default 0) is selected first, then applied to the root of
        // activity_webview_full.
        int currentColorIndex = GlobalVariables.getInstance().getIntegerForKey("currentColorIndex", 0, this);
        TWSLog.warn("Aktivasi ", " COLOR INDEX = " + currentColorIndex);
        ColorTheme.getInstance(this).setSelectedTheme(currentColorIndex);
        ViewGroup contentViewGroup = ((ViewGroup) (((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0)));
        ColorTheme.getInstance(this).changeColorActivity(this, contentViewGroup);

        
	}

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        try {
            TWSLog.warn("Pengumuman", " CREATE ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class MyWebViewClient extends WebViewClient {

        // Any navigation reloads the announcement page instead
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(pengumumanUrl);
            // Returning true cancels the requested navigation, leaving only the reload of the
            // fixed URL.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The spinner is hidden after the first finished page and is not shown again.
            progressView.setVisibility(View.GONE);
        }

    }
}
