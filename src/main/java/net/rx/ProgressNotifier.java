package net.rx;

import com.lzy.okgo.model.Progress;

/** Passes a progress update on to the converter's listener. */
public class ProgressNotifier implements Runnable {
    public ProgressNotifier(FileResponseConverter outer, Progress progress) {
        this.outer = outer;
        this.progress = progress;
    }

    @Override
    public void run() { outer.listener.downloadProgress(progress); }

    public final FileResponseConverter outer;
    public final Progress progress;
}
