// Stand-in for OkGo 3's base request: builds an OkHttp call on OkGo's client with common and own headers.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Converter<T> converter;

    public Request(String url) { this.url = url; }

    public R params(HttpParams params) { this.params.put(params); return (R) this; }
    public R headers(HttpHeaders headers) { this.headers.put(headers); return (R) this; }
    public R headers(String key, String value) { headers.put(key, value); return (R) this; }
    public R converter(Converter<T> converter) { this.converter = converter; return (R) this; }

    protected abstract okhttp3.Request.Builder generateRequest();

    private okhttp3.Response executeRaw() throws IOException {
        okhttp3.Request.Builder builder = generateRequest();
        HttpHeaders all = new HttpHeaders();
        all.put(OkGo.getInstance().getCommonHeaders());
        all.put(headers);
        for (Map.Entry<String, String> e : all.headersMap.entrySet()) builder.header(e.getKey(), e.getValue());
        okhttp3.Request request = builder.build();
        for (int attempt = 0; ; attempt++) {
            try {
                return OkGo.getInstance().getOkHttpClient().newCall(request).execute();
            } catch (IOException e) {
                // Every IOException is retried here; OkGo 3 retries only on socket timeouts.
                if (attempt >= OkGo.getInstance().getRetryCount()) throw e;
            }
        }
    }

    public Response<T> fetch(Converter<T> converter) {
        okhttp3.Response raw = null;
        try {
            raw = executeRaw();
            // Every non-2xx status fails here; OkGo 3 fails only on 404 and 5xx and converts the
            // rest.
            if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code() + " " + raw.message() + " " + url);
            return Response.success(converter.convertResponse(raw), raw);
        } catch (Throwable t) {
            return Response.error(t, raw);
        } finally {
            if (raw != null) raw.close();
        }
    }

    public <E> E adapt(CallAdapter<T, E> adapter) { return adapter.adapt(() -> fetch(converter)); }

    public void execute(final Callback<T> callback) {
        OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(() -> {
            final Response<T> response = fetch(callback);
            // Only onSuccess or onError is posted here; OkGo 3 also calls onStart before the
            // request and onFinish after it.
            OkGo.getInstance().getDelivery().post(() -> {
                if (response.isSuccessful()) callback.onSuccess(response);
                else callback.onError(response);
            });
        });
    }
}
