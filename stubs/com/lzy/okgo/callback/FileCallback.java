// Stand-in for OkGo 3's FileCallback: saves the body to destFileDir/destFileName, reporting progress on the main thread.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir, destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String url = response.request().url().toString();
        String dir = TextUtils.isEmpty(destFileDir) ? Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator : destFileDir;
        String name = destFileName;
        // The name comes only from the last URL path segment here; OkGo 3 first takes a file name
        // from the Content-Disposition header.
        if (TextUtils.isEmpty(name)) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
        }
        if (TextUtils.isEmpty(name)) name = "unknownfile_" + System.currentTimeMillis();
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);

        ResponseBody body = response.body();
        final Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        progress.fileName = name;
        progress.filePath = file.getAbsolutePath();
        progress.url = url;
        progress.tag = url;
        byte[] buf = new byte[8192];
        int len;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                Progress.changeProgress(progress, len, p -> OkGo.getInstance().getDelivery().post(() -> downloadProgress(p)));
            }
            out.flush();
        }
        return file;
    }
}
