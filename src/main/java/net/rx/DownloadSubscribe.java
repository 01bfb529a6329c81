/*
 * Starts a GET download when an observer subscribes and hands the emitter to an
 * RxDownloadCallback, so progress, completion and errors reach the stream.
 */
package net.rx;

import com.lzy.okgo.request.GetRequest;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

public final class DownloadSubscribe implements ObservableOnSubscribe {

    public final String url;
    public final OnFileReady callback;

    public DownloadSubscribe(String url, OnFileReady callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter){
        // Each subscription issues a new request. The file name comes from the response, because
        // the converter is given none.
        new GetRequest<File>(url)
                .headers("Content-Type", "application/octet-stream")
                .execute(new RxDownloadCallback(callback, emitter));
    }
}
