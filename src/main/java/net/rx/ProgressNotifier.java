/*
 * Built by FileResponseConverter for each progress action and posted to the UI thread. It reads
 * the converter's listener only when run, so the listener must still be set then.
 */
package net.rx;

import com.lzy.okgo.model.Progress;

/** Passes a progress update on to the converter's listener. */
public class ProgressNotifier implements Runnable {
    public ProgressNotifier(FileResponseConverter converter, Progress progress) {
        this.converter = converter;
        this.progress = progress;
    }

    @Override
    public void run() { converter.listener.downloadProgress(progress); }

    public final FileResponseConverter converter;
    public final Progress progress;
}
