/*
 * Logs download progress for DownloadService as whole kilobytes: each item is cast to Progress,
 * and both sizes are divided by 1024 with integer division, so 1,536,000 bytes shows as 1500.
 */
package app.download;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.meldalia.videochat2.service.DownloadService;

import io.reactivex.functions.Consumer;

//实现进度监听回调
public final class DownloadProgressConsumer implements Consumer {
    public final DownloadService service;

    public DownloadProgressConsumer(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void accept(Object t) {
        Progress progress = (Progress) t;
        int current = (int) (progress.currentSize / 1024L);
        int total = (int) (progress.totalSize / 1024L);
        Log.d("DownloadService", Thread.currentThread().getName() + "  current/totalSize:" + current + " / " + total);
    }

}
