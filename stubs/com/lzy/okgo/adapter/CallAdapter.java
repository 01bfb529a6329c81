// Stand-in for OkGo 3's CallAdapter: turns a request's Call into another type (e.g. an Observable).
package com.lzy.okgo.adapter;

public interface CallAdapter<T, R> {
    R adapt(Call<T> call);
}
