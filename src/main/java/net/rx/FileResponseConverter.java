/*
 * Writes an HTTP response body to a file and reports progress while writing. The folder defaults
 * to a download folder on external storage. When no file name is given, it comes from
 * Content-Disposition, then the URL, then a timestamp, and is then URL-decoded and cut to its last
 * path component. An existing file with that name is deleted first. When listener is set, each
 * chunk read updates a Progress object that reaches the listener on the UI thread through
 * ProgressNotifier.
 */
package net.rx;

import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Response;
import okhttp3.ResponseBody;

public  class FileResponseConverter implements Converter<File>{
    public FileResponseConverter(String destFileDir, String destFileName) {
        this.destDir = destFileDir;
        this.fileName = destFileName;
    }
    /**
     * Resolved values are written back into these fields, so a later call on the same instance
     * reuses the folder and name derived by the first one.
     */
    public String destDir, fileName;

    public final static String DOWNLOAD_DIR = File.separator + "download" + File.separator;
    @Override
    public File convertResponse(Response response) throws Throwable {
        String url = response.request().url().toString();
        if (TextUtils.isEmpty(destDir)) destDir = Environment.getExternalStorageDirectory() + DOWNLOAD_DIR;

        if (TextUtils.isEmpty(fileName)) {
            String temp;
            String disposition = response.header("Content-Disposition");
            if (disposition != null) {
                // Example: attachment; filename="a b.txt"; size=3 loses its quotes, then the text
                // after filename= is cut at the first semicolon, giving a b.txt.
                String dispositionFileName = disposition.replaceAll("\"", "");
                int index = dispositionFileName.indexOf("filename=");
                if (index != -1) {
                    temp = dispositionFileName.substring(index + 9, dispositionFileName.length()).split(";")[0];
                } else {
                    //采用filename*匹配方式
                    index = dispositionFileName.indexOf("filename*=");
                    if (index != -1) {
                        if ((temp = dispositionFileName.substring(index + 10,dispositionFileName.length()))
                        .startsWith ("UTF-8''")) temp=temp.substring(7,temp.length());
                    } else temp = null;
                }
            } else {
                temp = null;
            }
            // No name from the header: use the first URL segment cut before its query, else the last segment
            if (TextUtils.isEmpty(temp)) {
                temp = null;
                // Example: a URL ending in /files/a.zip?x=1 has a.zip?x=1 as its first segment
                // containing "?", giving a.zip. Without a query, /files/a.zip yields its last
                // segment, a.zip.
                String[] segments = url.split("/");
                for (String segment : segments) {
                    int queryIndex = segment.indexOf("?");
                    if (queryIndex != -1) {
                        temp = segment.substring(0, queryIndex);
                        break;
                    }
                }
                if (temp == null && segments.length > 0) temp = segments[segments.length - 1];
            }
            if (TextUtils.isEmpty(temp))
                temp = "unknownfile_".concat(String.valueOf(System.currentTimeMillis()));
            try {
                // Decodes percent escapes and turns '+' into a space. A name with a malformed
                // escape is kept as it came.
                temp = URLDecoder.decode(temp, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Keeps only what follows the last / or \, so a name that decodes to ../x becomes x
            // and the file stays directly inside destDir. With neither character present, max
            // gives -1 and the whole name is kept.
            temp = temp.substring(Math.max(temp.lastIndexOf('/'), temp.lastIndexOf('\\')) + 1);
            // Empty, . and .. would name the folder itself or its parent, so they get a
            // timestamped name instead.
            if (TextUtils.isEmpty(temp) || ".".equals(temp) || "..".equals(temp))
                temp = "unknownfile_".concat(String.valueOf(System.currentTimeMillis()));
            fileName = temp;
        }

        File dir = new File(destDir);
        FileUtils.createOrExistsDir(dir);
        File file = new File(dir, fileName);
        // Any existing file with the same name is removed before writing begins.
        FileUtils.delete(file);


        InputStream is = null;
        byte[] buf = new byte[8192];
        int len;
        FileOutputStream fos = null;

        try {
            ResponseBody body = response.body();
            // A missing body returns null instead of a file.
            if (body == null) return null;
            is = body.byteStream();

            Progress progress = new Progress();
            // contentLength is -1 when the server did not state a length.
            progress.totalSize = body.contentLength();
            progress.fileName = fileName;
            progress.filePath = file.getAbsolutePath();
            progress.status = 2;
            progress.url = url;
            progress.tag = url;

            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                if (listener != null) {
                    // Each chunk's length goes to Progress.changeProgress. Whenever it invokes the
                    // action, a ProgressNotifier carrying this same shared Progress object is
                    // posted to the UI thread.
                    Progress.changeProgress(progress, len, new Progress.Action() {
                        @Override public void call(Progress progress) { ThreadUtils.runOnUiThread(new ProgressNotifier(FileResponseConverter.this, progress)); }
                    });
                }
            }
            fos.flush();
            return file;
        } finally {
            // Both streams are closed even on error or early return. The response itself is left
            // for the caller to close, as DownloadCallback does.
            CloseUtils.closeIOQuietly(is);
            CloseUtils.closeIOQuietly(fos);
        }
    }

    /**
     * Receives downloadProgress calls. While it is null, no progress is reported.
     */
    public Callback<File> listener;
}
