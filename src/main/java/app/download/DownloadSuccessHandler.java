/*
 * Handles a finished download by cutting the path at its first semicolon, renaming the file there
 * and branching on the extension. An .apk goes straight to the installer. A .patch is passed with
 * the installed APK to BigNews.make, and on success MainActivity is started and new.apk installed.
 * Any other file whose parent folder lies within the video cache directory moves to the video
 * directory.
 */
package app.download;

import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CloseUtils;

import app.main.StoragePaths;

import app.support.text.util.PathUtils;

import com.meldalia.videochat2.activity.MainActivity;
import com.meldalia.videochat2.service.DownloadService;

import net.rx.OnFileReady;

import io.files.HexDigits;

import ha.excited.BigNews;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//下载完成回调
public final class DownloadSuccessHandler implements OnFileReady {
    public final DownloadService service;

    public DownloadSuccessHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void onFileReceived(File file) {
        DownloadService downloadService = this.service;
        String absolutePath = file.getAbsolutePath();
        Log.d("DownloadService", "onSuccess :" + absolutePath);
        File downloadedFile = new File(absolutePath);
        int i = 0;
        // Keeps the trimmed text before the first semicolon: "/d/a.apk; x" becomes "/d/a.apk", and
        // a path with no semicolon is unchanged.
        String path = absolutePath.split(";")[0].trim();
        Log.d("DownloadService", "onSuccess2 :" + path);
        File targetFile = new File(path);
        downloadedFile.renameTo(targetFile);
        path = targetFile.getAbsolutePath();
        if (path.endsWith(".apk")) {
            AppUtils.installApp(path);
        }
        Log.d("DownloadService", "patch :" + path);
        if (path.endsWith(".patch")) {
            StringBuilder md5Line = PathUtils.newBuilder("");
            // 计算已安装APK的MD5
            String sourceDir = downloadService.getApplicationInfo().sourceDir;
            // A null or all-whitespace sourceDir leaves apkFile null, so no digest is taken and
            // the logged MD5 reads "null".
            boolean blank = true;
            if (sourceDir != null) {
                int length = sourceDir.length();
                for (int j = 0; j < length; j++) {
                    if (!Character.isWhitespace(sourceDir.charAt(j))) {
                        blank = false;
                        break;
                    }
                }
            }
            File apkFile = blank ? null : new File(sourceDir);
            byte[] digest = null;
            if (apkFile != null) {
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(apkFile);
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    DigestInputStream digestStream = new DigestInputStream(stream, md5);
                    // Reads in 256 KiB chunks until read returns -1; the DigestInputStream adds
                    // each byte it passes to the MD5, so the buffer contents are thrown away.
                    byte[] buffer = new byte[262144];
                    while (digestStream.read(buffer) > 0) {}
                    digest = digestStream.getMessageDigest().digest();
                } catch (NoSuchAlgorithmException | IOException e) {
                    // A read or algorithm error leaves digest null, but the patch step below still
                    // runs.
                    e.printStackTrace();
                } finally {
                    CloseUtils.closeIOQuietly(stream);
                }
            }
            String fileMd5 = null;
            if (digest != null) {
                int length = digest.length;
                if (length > 0) {
                    // Two hex characters per byte, high nibble first: MD5's 16 bytes give 32
                    // characters, and byte 0xA3 takes table entries 10 then 3.
                    char[] hexChars = new char[length << 1];
                    int high = 0;
                    for (; i < length; i++) {
                        int low = high + 1;
                        char[] toDigits = HexDigits.toDigits;
                        hexChars[high] = toDigits[digest[i] >>> 4 & 0xf];
                        high = low + 1;
                        hexChars[low] = toDigits[digest[i] & 0xf];
                    }
                    fileMd5 = new String(hexChars);
                }
            }

            md5Line.append(fileMd5);
            Log.d("DownloadService", md5Line.toString());

            // 合成新APK，成功后重启并安装
            String lawyerDir = StoragePaths.LAWYER_DIR;
            // Takes the installed APK path, the output path and the patch path; the restart and
            // install happen only when it returns true.
            if (BigNews.make(sourceDir, lawyerDir + "new.apk", path)) {
                Log.d("DownloadService", "\n--------------patch success-----------------\n :" + lawyerDir + "new.apk");
                Intent intent = new Intent(downloadService, MainActivity.class);
                // NEW_TASK is needed because a Service, not an Activity, starts MainActivity;
                // CLEAR_TOP drops activities above an existing MainActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                downloadService.startActivity(intent);
                AppUtils.installApp(lawyerDir + "new.apk");
            }
        } else {
            String parent = file.getParent();
            Log.d("DownloadService", parent);
            // 缓存目录中的视频移到视频目录
            if (StoragePaths.VIDEO_CACHE_DIR.contains(parent)) {
                String videoDir = StoragePaths.VIDEO_DIR;
                File dir = new File(videoDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The move keeps the file name; if renameTo fails, the file stays put and only
                // this log is skipped.
                if (file.renameTo(new File(videoDir, file.getName()))) {
                    Log.d("DownloadService", " rename onSuccess2 :" + path);
                }
                Log.d("DownloadService", "onSuccess2 :" + path);
            }
            Log.d("DownloadService", "onSuccess2 :" + path);
        }
    }

}
