// Stand-in for OkGo 3's Callback: converts on the network thread, reports on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public interface Callback<T> extends Converter<T> {
    void onSuccess(Response<T> response);
    void onError(Response<T> response);
    void downloadProgress(Progress progress);
}
