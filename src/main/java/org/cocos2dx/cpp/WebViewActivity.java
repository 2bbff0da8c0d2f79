/*
 * Shows the page at GlobalVariables.urlWebviewActivity in an embedded WebView, with a title, a
 * close button and an open-in-browser button, styled with the saved color theme. The URL is read
 * once in the constructor. onCreate wires the views, starts the load and recolors the layout. The
 * WebViewClient keeps every navigation on that single URL and hides the progress bar when a page
 * finishes. The browser button passes the same URL to an external ACTION_VIEW activity and then
 * closes this one.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.cocos2dx.cpp.widget.ColorTheme;

public class WebViewActivity extends Activity implements View.OnClickListener {

    TextView textTitle;

    WebView webView;

    Button buttonClose;

    Button buttonOpenBrowser;

    ProgressBar progressView;

    String pengumumanUrl;


    /**
     * The URL is captured at construction, so a later change to GlobalVariables does not affect
     * this instance.
     */
    public WebViewActivity() {

        pengumumanUrl = GlobalVariables.getInstance().urlWebviewActivity;
    }

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // requestFeature has to run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);

        // The transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        textTitle = (TextView) findViewById(R.id.titlePengumman);
        buttonClose = (Button) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(this);
        buttonOpenBrowser = (Button) findViewById(R.id.buttonOpenBrowser);
        buttonOpenBrowser.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        progressView = (ProgressBar) findViewById(R.id.progressBar);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(pengumumanUrl);

        // The theme stored under currentColorIndex (default 0) is selected first, then applied to
        // the first child of the content frame, which is the inflated activity_webview root.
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

    @Override
    public void onClick(View v) {

        // Compares against the stored buttons; clicks from any other view do nothing.
        if (v.equals(this.buttonClose)) {

            finish();

        } else if (v.equals(this.buttonOpenBrowser)) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pengumumanUrl));
            startActivity(i);

            // Finishing after the launch removes this page from the back stack.
            finish();

        }

    }


    class MyWebViewClient extends WebViewClient {

        // Any navigation reloads the announcement page instead
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(pengumumanUrl);
            // Returning true marks the original request as handled, so only the reload above takes
            // effect.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the spinner on the first finished page; nothing shows it again.
            progressView.setVisibility(View.GONE);
        }

    }
}
