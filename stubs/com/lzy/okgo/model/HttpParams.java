// Stand-in for OkGo 3's HttpParams: ordered request parameters (query for GET, form fields for POST).
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public HttpParams() {}
    public HttpParams(String key, String value) { put(key, value); }

    public void put(String key, String value) { if (key != null && value != null) urlParamsMap.put(key, value); }
    public void put(String key, int value) { put(key, String.valueOf(value)); }
    public void put(HttpParams params) { if (params != null) urlParamsMap.putAll(params.urlParamsMap); }
}
