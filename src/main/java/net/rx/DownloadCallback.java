package net.rx;

import java.io.File;

import okhttp3.Response;

public abstract class DownloadCallback extends a.m.a.d.a_2 {
    public FileResponseConverter converter = new FileResponseConverter(null, null);
    /**
     * The converter has no folder or name, so its defaults apply. Its progress reports come back
     * to this callback.
     */
    public DownloadCallback() { converter.listener = this; }
    @Override public Object f(Response response) throws Throwable { File file = converter.f(response); response.close(); return file; }
}
