/*
 * Bridges OkGo's FileCallback, which saves into the folder and file name given to its constructor,
 * to an RxJava emitter. Progress updates become stream items. On success the optional OnFileReady
 * is notified and the stream then completes, and on failure the error is logged and forwarded.
 */
package net.rx;

import android.util.Log;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import io.reactivex.ObservableEmitter;

import java.io.File;

public final class RxFileCallback extends FileCallback {
    public final ObservableEmitter emitter;
    public final OnFileReady callback;

    public RxFileCallback(String folder, String fileName, OnFileReady callback, ObservableEmitter emitter) {
        super(folder, fileName);
        this.callback = callback;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Response<File> response) {
        Log.d("OkRx2Manager",response.body().getAbsolutePath());
        if (callback != null) callback.onFileReceived(response.body().getAbsoluteFile());
        emitter.onComplete();
    }

    @Override
    public void downloadProgress(Progress progress) {
        emitter.onNext(progress);
    }

    @Override
    public void onError(Response<File> response) {
        // The body can be null on failure, so the log prints a placeholder rather than calling
        // getAbsolutePath on null.
        Log.d("OkRx2Manager err", response.body() == null?" empty file" :
                response.body().getAbsolutePath());
        emitter.onError(response.getException());
    }
}
