// Stand-in for OkGo 3's adapter.Call: one synchronous run of a request.
package com.lzy.okgo.adapter;

import com.lzy.okgo.model.Response;

public interface Call<T> {
    Response<T> execute() throws Exception;
}
