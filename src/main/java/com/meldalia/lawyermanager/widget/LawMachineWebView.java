/*
 * Sets up a WebView entirely in its constructor. It hides both scrollbars, takes focus from touch,
 * and enables remote debugging only when the app's FLAG_DEBUGGABLE bit is set. It turns on
 * JavaScript, wide-viewport overview layout, file access, geolocation, autoplay without a user
 * gesture, and DOM, database and app cache storage, while disabling zoom. The cache mode is fixed
 * from connectivity at construction time. Setup ends by attaching a ClickWebChromeClient and a
 * ClickWebViewClient, each built with this view.
 */
package com.meldalia.lawyermanager.widget;

import app.core.view.web.ClickWebChromeClient;
import app.core.view.web.ClickWebViewClient;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.NetworkUtils;

public class LawMachineWebView extends WebView {

    public LawMachineWebView(Context context) {
        // Delegates with null attributes, so both construction paths run the same setup.
        this(context, null);
    }

    public LawMachineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);


        this.setHorizontalScrollBarEnabled(false);//禁止水平滚动条。
        this.setVerticalScrollBarEnabled(false);//禁止垂直滚动条。

        //获取webView设置对象
        WebSettings webSettings = this.getSettings();
        //请求Focus焦点
        this.requestFocusFromTouch();

        //调试版开启WebView远程调试
        WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 允许自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

        //setUseWideViewPort与setLoadWithOverviewMode匹配
        webSettings.setUseWideViewPort(true);
        //以概览模式加载页面
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放->false 不支持
        webSettings.setSupportZoom(false);
        //隐藏原生的缩放控件,隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 关闭webview中缩放按键
        webSettings.setBuiltInZoomControls(false);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        // 自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启或者关闭地理位置
        webSettings.setGeolocationEnabled(true);
        //设置媒体声音加载的时候是否需要用户触摸才能播放，true - 需要 false - 不需要
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //设置LayoutAlgorithm
        try {
            // Wrapped so that if this call throws, the exception is only logged at debug level and
            // the remaining settings are still applied.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } catch (Exception e) {
            Log.d("LawMachineWebView", Log.getStackTraceString(e));
        }

        // 禁用多窗口
        webSettings.setSupportMultipleWindows(false);

        // 开启DOM storage和数据库存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //开启应用缓存, WebView文本都缓存在本地
        webSettings.setAppCacheEnabled(true);

        // Checked once here and never re-evaluated: a view built while online never reads from
        // cache, and one built offline prefers cache and falls back to the network, even if
        // connectivity changes later.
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

        // Compatibility mode lets some insecure subresources load on secure pages instead of
        // blocking all mixed content.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        //创建对象
        ClickWebChromeClient webChromeClient = new ClickWebChromeClient(this);
        //设置监听

        this.setWebChromeClient(webChromeClient);
        // The clients are set last, after every setting above, and both are constructed with this
        // view.
        ClickWebViewClient webViewClient = new ClickWebViewClient(this);
        this.setWebViewClient(webViewClient);

    }

}
