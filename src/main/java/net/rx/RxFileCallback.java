package net.rx;

import android.util.Log;

import com.lzy.okgo.model.Progress;

import io.reactivex.ObservableEmitter;

import java.io.File;

/**
 * Forwards the result and each progress update to the emitter.
 */
public final class RxFileCallback extends a.m.a.d.c {
    public final ObservableEmitter emitter;
    public final OnFileReady callback;

    public RxFileCallback(String folder, String fileName, OnFileReady callback, ObservableEmitter emitter) {
        super(folder, fileName);
        this.callback = callback;
        this.emitter = emitter;
    }

    @Override
    public void c(a.m.a.h.a_2<File> response) {
        Log.d("OkRx2Manager",response.a.getAbsolutePath());
        // callback runs before onComplete, so subscribers see completion only after it returns.
        if (callback != null) callback.onFileReceived(response.a.getAbsoluteFile());
        emitter.onComplete();
    }

    @Override
    public void d(Progress progress) {
        emitter.onNext(progress);
    }

    @Override
    public void b(a.m.a.h.a_2<File> response) {
        // The file may be null on failure.
        Log.d("OkRx2Manager err", response.a == null?" empty file" :
                response.a.getAbsolutePath());
        emitter.onError(response.b);
    }
}
