/*
 * Downloads one URL per delivered intent on the IntentService worker thread, reading the "url" and
 * "isVideo" extras. A missing intent or an empty URL ends the call with no work. Video downloads
 * go through NamedDownloadSubscribe into StoragePaths.VIDEO_CACHE_DIR, and others through
 * DownloadSubscribe. Both paths pass a DownloadSuccessHandler, subscribe with a
 * DownloadProgressConsumer and print any error.
 */
package com.meldalia.videochat2.service;

import app.main.StoragePaths;
import app.download.DownloadProgressConsumer;
import app.download.DownloadSuccessHandler;

import net.rx.DownloadSubscribe;
import net.rx.NamedDownloadSubscribe;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class DownloadService extends IntentService {
    public static final int DEFAULT_FLAGS = 0;

    public DownloadService() {
        super("");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // Supplying an error consumer means a failed download only prints its stack trace, instead
        // of RxJava reporting an unhandled error.
        Consumer<Throwable> error = Throwable::printStackTrace;
        if (intent == null) return;

        String url = intent.getStringExtra("url");
        // Defaults to false when the extra is absent, so such intents take the non-video path.
        boolean isVideo = intent.getBooleanExtra("isVideo", false);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Log.d("DownloadService", "onStart :  " + url);

        if (isVideo) {
            // 视频文件下载到指定目录
            DownloadSuccessHandler task = new DownloadSuccessHandler(this);

            // The observable runs when subscribed here; each intent gets its own
            // DownloadSuccessHandler.
            Observable.create(new NamedDownloadSubscribe(url, StoragePaths.VIDEO_CACHE_DIR, null, task))
                    .subscribe(new DownloadProgressConsumer(this), error);
        } else {
            DownloadSuccessHandler task = new DownloadSuccessHandler(this);
            Observable.create(new DownloadSubscribe(url, task))
                    .subscribe(new DownloadProgressConsumer(this), error);
        }
    }
}
