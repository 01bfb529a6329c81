// Stand-in for OkGo 3's OkGo singleton: the shared OkHttpClient, settings and main-thread delivery.
package com.lzy.okgo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private Handler delivery;
    private Context context;
    private OkHttpClient okHttpClient = new OkHttpClient();
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    /**
     * Starts at 0 here, so a request is tried once by default; OkGo 3 sets a default retry count
     * of 3.
     */
    private int retryCount;
    private HttpHeaders commonHeaders;

    public static OkGo getInstance() { return INSTANCE; }

    public synchronized Handler getDelivery() {
        if (delivery == null) delivery = new Handler(Looper.getMainLooper());
        return delivery;
    }
    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    public OkHttpClient getOkHttpClient() { return okHttpClient; }
    public void setOkHttpClient(OkHttpClient okHttpClient) { this.okHttpClient = okHttpClient; }
    public CacheMode getCacheMode() { return cacheMode; }
    public void setCacheMode(CacheMode cacheMode) { this.cacheMode = cacheMode; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    public HttpHeaders getCommonHeaders() { return commonHeaders; }
    public void setCommonHeaders(HttpHeaders commonHeaders) { this.commonHeaders = commonHeaders; }
}
