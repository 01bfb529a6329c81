package net.rx;

import android.util.Log;

import com.lzy.okgo.model.Progress;

import io.reactivex.ObservableEmitter;

import java.io.File;

/**
 * Same flow as RxFileCallback, but the file is saved wherever DownloadCallback's converter
 * defaults place it.
 */
public final class RxDownloadCallback extends DownloadCallback {
    public final ObservableEmitter emitter;
    public final OnFileReady callback;

    public RxDownloadCallback(OnFileReady callback, ObservableEmitter emitter) {
        this.callback = callback;
        this.emitter = emitter;
    }

    @Override
    public void c(a.m.a.h.a_2<File> response) {
        Log.d("OkRx2Manager",response.a.getAbsolutePath());
        // callback runs before onComplete, and the file must be non-null here.
        if (callback != null) callback.onFileReceived(response.a.getAbsoluteFile());
        emitter.onComplete();
    }

    @Override
    public void b(a.m.a.h.a_2<File> response) {
        emitter.onError(response.b);
    }

    @Override
    public void d(Progress progress) {
        emitter.onNext(progress);
    }
}
