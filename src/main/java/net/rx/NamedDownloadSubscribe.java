/*
 * Starts a GET download into a caller-chosen folder and file name when an observer subscribes. It
 * uses OkGo's FileCallback through RxFileCallback, so progress, completion and errors reach the
 * emitter.
 */
package net.rx;

import com.lzy.okgo.request.GetRequest;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

public final class NamedDownloadSubscribe implements ObservableOnSubscribe {
    public final String url,folder,fileName;
    public final OnFileReady callback;

    public NamedDownloadSubscribe(String url, String folder, String fileName, OnFileReady callback) {
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // Each subscription issues a new request with its own callback bound to that subscriber's
        // emitter.
        new GetRequest<File>(url)
                .headers("Content-Type", "application/octet-stream")
                .execute(new RxFileCallback(folder, fileName, callback, emitter));
    }
}
