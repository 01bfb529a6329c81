/*
 * Bound to one WebView at construction; its callbacks act on that stored view, not the view
 * argument passed in.
 */
package app.core.view.web;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.log.AppLogger;

/**
 * Turns image loading back on when a page finishes and cancels loads with SSL errors.
 */
public class ClickWebViewClient extends WebViewClient {
    private final WebView webView;

    public ClickWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Once any page finishes, image loading is left on for all later loads.
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load instead of going on; the error is only logged.
        handler.cancel();
        AppLogger.log("ClickWebViewClient", "onReceivedSslError url = " + error.toString());
    }
}
