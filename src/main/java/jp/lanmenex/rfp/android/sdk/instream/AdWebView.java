/*
 * Web view that shows HTML ad markup only after the page finishes loading, then applies a CSS zoom
 * from a dimension resource and reveals itself. A progress bar given to the four-argument loadData
 * is shown during the load and hidden on finish. setSize scales ad sizes by screen density and the
 * same zoom factor, so the view box matches the zoomed page.
 */
package jp.lanmenex.rfp.android.sdk.instream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import jp.lanmenex.rfp.android.sdk.R;

public class AdWebView extends WebView {

    private ProgressBar progress;

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // The webViewClient field initialiser runs before this constructor body, so the client set
        // here is never null.
        setWebViewClient(webViewClient);
        setClickable(false);
        setLongClickable(false);
        setFocusable(false);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            webView.loadUrl("javascript:document.body.style.zoom = " + getResources().getDimension(R.dimen.rfp_instream_web_js_document_body_style_zoom) + ";");
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            AdWebView.this.setVisibility(View.VISIBLE);
        }
    };


    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // INVISIBLE rather than GONE keeps the layout space while the page loads; onPageFinished
        // shows the view again after the zoom is set.
        setVisibility(View.INVISIBLE);
        super.loadData(data, mimeType, encoding);
    }

    public void loadData(String data, String mimeType, String encoding, ProgressBar progress) {
        this.progress = progress;
        progress.setVisibility(View.VISIBLE);
        loadData(data, mimeType, encoding);
    }

    public void setSize(int width, int height) {
        ViewGroup.LayoutParams layout = getLayoutParams();
        // A width of zero or less keeps the layout's own width, while the height is always
        // replaced; getLayoutParams must not return null here.
        if (width > 0) {
            layout.width = convertMdpiToDeviceDpi(width);
        }
        layout.height = convertMdpiToDeviceDpi(height);
        setLayoutParams(layout);
    }

    private int convertMdpiToDeviceDpi(final int mdpi) {
        float deviceDpi = getResources().getDisplayMetrics().density;
        // Example: 320 with density 2.0 and a zoom of 1.0 gives (640 + 0.5) * 1.0 = 640.5, cast
        // down to 640.
        return (int) ((mdpi * deviceDpi + 0.5f) * getResources().getDimension(R.dimen.rfp_instream_web_js_document_body_style_zoom));
    }
}
