/*
 * A WebView that configures itself on construction through initWebView. That method applies
 * settings, then installs an anonymous chrome client, then an anonymous view client. The settings
 * enable JavaScript, wide-viewport overview layout, file access, geolocation, and DOM, database
 * and app cache storage, and they disable zoom. The chrome client keeps requesting focus while
 * pages load, and the view client cancels every SSL error.
 */
package com.meldalia.videochat2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.NetworkUtils;

import net.log.AppLogger;

public class LawMachineWebView extends WebView {

    private static final String TAG = "LawMachineWebView";

    public LawMachineWebView(Context context) {
        this(context, null);
    }

    public LawMachineWebView(Context context, AttributeSet attrs) {
        // Both constructors end here, since the one-argument form passes null attributes.
        super(context, attrs);

        initWebView();
    }

    private void initWebChromeClient() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Requested on every progress tick, not only at completion, so focus returns to
                // the view repeatedly while a page loads.
                view.requestFocus();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d(TAG, "onReceivedTitle title = " + title);
                if (Build.VERSION.SDK_INT < 23) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    }
                }
            }
        });
    }

    /**
     * Suppresses the lint warning about enabling JavaScript; the call inside still enables it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        //设置WebView不显示垂直和水平的滚动条
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        //获取WebSettings对象
        WebSettings webSettings = this.getSettings();
        //请求Focus焦点
        requestFocusFromTouch();
        //调试版开启WebView远程调试
        WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        //设置支持javascript, 默认为false
        webSettings.setJavaScriptEnabled(true);
        //设置是否自动加载图片，默认true
        webSettings.setLoadsImagesAutomatically(true);

        //setUseWideViewPort与setLoadWithOverviewMode匹配
        webSettings.setUseWideViewPort(true);
        //以概览模式加载页面
        webSettings.setLoadWithOverviewMode(true);
        //设置是否支持缩放，默认true
        webSettings.setSupportZoom(false);
        //设置是否显示WebView内置的缩放控件，默认true
        webSettings.setDisplayZoomControls(false);
        //设置是否使用WebView内置的缩放机制，设置为false，WebView将不可缩放
        webSettings.setBuiltInZoomControls(false);
        //设置是否可访问文件
        webSettings.setAllowFileAccess(true);
        //设置自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置启用或禁用WebView地理定位， 默认true
        webSettings.setGeolocationEnabled(true);
        //设置媒体声音加载的时候是否需要用户触摸才能播放，true - 需要 false - 不需要
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //设置LayoutAlgorithm
        try {
            // If this throws, the stack trace is only logged and the remaining settings still
            // apply.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

        // 禁用多窗口
        webSettings.setSupportMultipleWindows(false);

        // 开启DOM storage和数据库存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //开启应用缓存, WebView文本都缓存在本地
        webSettings.setAppCacheEnabled(true);

        // Connectivity is read only once, at construction: online gives LOAD_NO_CACHE, so nothing
        // is served from cache, and offline gives LOAD_CACHE_ELSE_NETWORK. A later network change
        // does not update it.
        if (NetworkUtils.isConnected()) {
            // 不加载本地缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            // 优先加载本地cache
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setNeedInitialFocus(true);
        // 字符集 utf-8
        webSettings.setDefaultTextEncodingName("UTF-8");

        // Compatibility mode allows some insecure subresources on secure pages rather than
        // blocking all mixed content.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    }

    /**
     * Called once from the two-argument constructor, which the one-argument constructor also
     * reaches, so every instance gets the same setup.
     */
    private void initWebView() {
        initWebSettings();
        initWebChromeClient();
        initWebViewClient();
    }

    private void initWebViewClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Settings turn automatic image loading on at construction, so this acts only if
                // something switched it off afterwards; it then restores it when the page
                // finishes.
                if (!getSettings().getLoadsImagesAutomatically()) {
                    getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling rejects the certificate error, so the page load stops instead of
                // proceeding; the SslError's string form is then logged through AppLogger.
                handler.cancel();
                AppLogger.log(TAG, "onReceivedSslError url = " + error.toString());
            }
        });
    }
}
