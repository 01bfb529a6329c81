package app.core.view.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Keeps focus on the web view it is built around while a page loads.
 */
public class ClickWebChromeClient extends WebChromeClient {
    private final WebView webView;

    public ClickWebChromeClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        webView.requestFocus();
    }
}
