// Stand-in for OkGo 3's PostRequest: a JSON body from upJson, otherwise params as a form body.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json;charset=utf-8");
    private String json;

    public PostRequest(String url) { super(url); }

    public PostRequest<T> upJson(String json) { this.json = json; return this; }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(json, MEDIA_TYPE_JSON);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
