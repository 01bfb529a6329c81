// Stand-in for OkGo 3's Progress: download state, updated per chunk and reported at most every 300 ms.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    public static final int REFRESH_TIME = 300;

    public String tag, url, fileName, filePath;
    public int status;
    public float fraction;
    public long totalSize = -1, currentSize;
    private transient long lastRefreshTime;

    public interface Action { void call(Progress progress); }

    /**
     * Only size and fraction change here, timed by the wall clock; OkGo 3 also computes a speed
     * and uses elapsed realtime.
     */
    public static Progress changeProgress(Progress progress, long writeSize, Action action) {
        progress.currentSize += writeSize;
        long now = System.currentTimeMillis();
        boolean done = progress.totalSize > 0 && progress.currentSize >= progress.totalSize;
        if (now - progress.lastRefreshTime >= REFRESH_TIME || done) {
            progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
            progress.lastRefreshTime = now;
            action.call(progress);
        }
        return progress;
    }
}
