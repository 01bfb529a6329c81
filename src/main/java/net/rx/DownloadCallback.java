/*
 * Saves responses to files by delegating to a FileResponseConverter with no fixed folder or name,
 * and registers itself to receive its progress.
 */
package net.rx;

import com.lzy.okgo.callback.AbsCallback;

import java.io.File;

import okhttp3.Response;

public abstract class DownloadCallback extends AbsCallback<File> {
    public FileResponseConverter converter = new FileResponseConverter(null, null);
    public DownloadCallback() { converter.listener = this; }
    @Override public File convertResponse(Response response) throws Throwable { File file = converter.convertResponse(response); response.close(); return file; }
}
