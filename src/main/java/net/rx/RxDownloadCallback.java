/*
 * Bridges DownloadCallback to an RxJava emitter. Each progress update is emitted as an item. On
 * success the file goes to the optional OnFileReady and the stream then completes, and on failure
 * the request's exception is forwarded as an error.
 */
package net.rx;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import io.reactivex.ObservableEmitter;

import java.io.File;

public final class RxDownloadCallback extends DownloadCallback {
    public final ObservableEmitter emitter;
    public final OnFileReady callback;

    public RxDownloadCallback(OnFileReady callback, ObservableEmitter emitter) {
        this.callback = callback;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Response<File> response) {
        Log.d("OkRx2Manager",response.body().getAbsolutePath());
        if (callback != null) callback.onFileReceived(response.body().getAbsoluteFile());
        // OnFileReady runs before onComplete, so observers see completion only after the file has
        // been handed over.
        emitter.onComplete();
    }

    @Override
    public void onError(Response<File> response) {
        emitter.onError(response.getException());
    }

    @Override
    public void downloadProgress(Progress progress) {
        emitter.onNext(progress);
    }
}
