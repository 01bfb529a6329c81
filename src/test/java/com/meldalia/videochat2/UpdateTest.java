/*
 * Checks the app's update path against the stub server: the update dialog MainActivity shows for a
 * newer release, the confirm button's install-permission check and download, `DownloadService`
 * installing whole APKs, applying bsdiff patches and saving videos, and `UpdateService` clearing
 * caches on a 20-day rhythm. Each test logs in and resets the `FileProvider` roots first, so
 * install intents resolve to files under this run's `StoragePaths` folders, and the stub server
 * serves the byte array `apk` at the release URL. `installed` waits for the install intent and
 * returns the bytes of the file it names, which tests compare with what was served. Tests change
 * the `releases` table and the release config entry before starting MainActivity or a service,
 * because each reads them when it starts.
 */
package com.meldalia.videochat2;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.meldalia.videochat2.activity.MainActivity;
import com.meldalia.videochat2.service.DownloadService;
import com.meldalia.videochat2.service.UpdateService;
import com.meldalia.videochat2.tongxiang.R;

import devserver.UpdateRoutes;

import io.sigpipe.jbsdiff.Diff;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import app.download.CacheCleanTask;
import app.main.StoragePaths;
import app.prefs.SpUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestCase {
    /**
     * The URL the stub server answers with the bytes of `apk`, registered in `logInAndPublish`.
     */
    private static final String APK_URL = "http://files.stub/releases/videochat-1.0.3.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    /** Every byte value, so a download read as text would not come out whole. */
    private final byte[] apk = new byte[4096];

    @Before
    public void logInAndPublish() throws Exception {
        logIn();
        // FileProvider keeps its roots per process and StoragePaths its folders per class loader, both from the
        // first test that used them; the roots are set again, to this test's folders and the ones StoragePaths holds.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File root = new File(StoragePaths.ROOT_DIR);
        // The wrapper makes the external files folder resolve to `StoragePaths.ROOT_DIR`, so the
        // provider's roots built by this call point at the folders the app writes to.
        FileProvider.getUriForFile(new ContextWrapper(app) {
            @Override
            public File[] getExternalFilesDirs(String type) { return new File[]{root}; }
        }, app.getPackageName() + ".utilcode.fileprovider", new File(root, "Lawyer"));
        // 7 shares no factor with 256, so every 256 consecutive indexes produce all 256 byte
        // values; for example i = 37 gives 259, stored as 3.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 7);
        UpdateRoutes.files.put("/releases/videochat-1.0.3.apk", apk);
    }

    /**
     * The first release row is what MainActivity compares with the installed version.
     */
    private JsonObject release() {
        return server.db.getAsJsonArray("releases").get(0).getAsJsonObject();
    }

    /**
     * Sets the config entry the update check reads: `remark` carries the version and `value` the
     * download URL.
     */
    private void publish(String version, String url) {
        JsonObject config = server.db.getAsJsonObject("configs").getAsJsonObject("android_video_chat4lawyer_tx_releases_url");
        config.addProperty("remark", version);
        config.addProperty("value", url);
    }

    /** Waits for the package installer to be opened on a file of the app's FileProvider, and returns that file's bytes. */
    private byte[] installed(File file) throws Exception {
        // A one-element array lets the lambda keep the intent it found; other started activities
        // are taken off the queue and ignored.
        Intent[] install = new Intent[1];
        await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install[0] = next;
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(app.getPackageName() + ".utilcode.fileprovider", install[0].getData().getAuthority());
        // Only the file name is matched, because the provider URI's path depends on the provider's
        // root names, not the file's absolute path.
        assertTrue(install[0].getData().getPath().endsWith("/" + file.getName()));
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Each call starts a new MainActivity; null means no update dialog was shown.
     */
    private DialogFragment startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
    }

    @Test
    public void updateDialogFollowsUpdateType() {
        // The current version: no dialog.
        assertNull(startMain());

        // A version above the current one shows the optional dialog, which keeps its cancel
        // button.
        release().addProperty("version", "1.0.3");
        DialogFragment optional = startMain();
        View v = optional.getDialog().findViewById(R.id.tvTitle).getRootView();
        assertEquals("发现新版本", ((TextView) v.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("修复已知问题", ((TextView) v.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.tvCancel).getVisibility());

        // `updateType` 0 makes the dialog forced: no cancel button, not cancelable, and back does
        // not finish the activity.
        release().addProperty("updateType", 0);
        DialogFragment forced = startMain();
        assertEquals(View.GONE, forced.getDialog().findViewById(R.id.tvCancel).getVisibility());
        assertFalse(forced.isCancelable());
        // Back is ignored while it shows.
        forced.getActivity().onBackPressed();
        assertFalse(forced.getActivity().isFinishing());

        // With `updateType` 2 the same newer version shows no dialog.
        release().addProperty("updateType", 2);
        assertNull(startMain());
    }

    @Test
    public void confirmAsksForInstallPermissionThenDownloadsAndInstalls() throws Exception {
        release().addProperty("version", "1.0.3");
        publish("1.0.3", APK_URL);
        DialogFragment dialog = startMain();
        View confirm = dialog.getDialog().findViewById(R.id.tvConfirm);

        // Without the install-unknown-apps permission, confirm opens that settings screen and
        // shows a toast instead of downloading.
        confirm.performClick();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("请先允许安装未知来源应用权限", ShadowToast.getTextOfLatestToast());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        confirm.performClick();
        assertEquals("下载中请稍后...", ShadowToast.getTextOfLatestToast());
        // With the permission granted, the download is saved as `videochat.apk` in the client
        // folder and handed to the installer.
        assertArrayEquals(apk, installed(new File(StoragePaths.CLIENT_DIR, "videochat.apk")));
    }

    private void download(String url, boolean video) {
        // `onHandleIntent` is called directly on a created service instead of going through
        // `startService`.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        service.onHandleIntent(new Intent(app, DownloadService.class).putExtra("url", url).putExtra("isVideo", video));
    }

    @Test
    public void downloadServiceInstallsApksPatchesTheInstalledOneAndMovesVideos() throws Exception {
        download(APK_URL, false);
        // A full APK URL is saved under the external download folder with the URL's file name.
        assertArrayEquals(apk, installed(new File(Environment.getExternalStorageDirectory(), "download/videochat-1.0.3.apk")));

        // A patch is applied to the installed APK and the result installed, with the app brought to the front.
        byte[] old = new byte[2048];
        // The same formula over 2048 bytes makes the old APK the first half of the new one, and
        // `sourceDir` points the app at it as the installed APK.
        for (int i = 0; i < old.length; i++) old[i] = (byte) (i * 7);
        File installedApk = new File(app.getCacheDir(), "base.apk");
        Files.write(installedApk.toPath(), old);
        app.getApplicationInfo().sourceDir = installedApk.getPath();
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(old, apk, patch);
        UpdateRoutes.files.put("/releases/videochat-1.0.3.patch", patch.toByteArray());
        download("http://files.stub/releases/videochat-1.0.3.patch", false);
        // The patched result is written as `new.apk` in the lawyer folder and installed, byte for
        // byte equal to `apk`.
        assertArrayEquals(apk, installed(new File(StoragePaths.LAWYER_DIR, "new.apk")));

        // A video lands in the video folder, not the cache.
        UpdateRoutes.files.put("/releases/intro.mp4", old);
        download("http://files.stub/releases/intro.mp4", true);
        File video = new File(StoragePaths.VIDEO_DIR, "intro.mp4");
        // The video is waited for by file existence, since no install intent follows a video
        // download.
        await(video::exists);
        assertArrayEquals(old, Files.readAllBytes(video.toPath()));
        assertFalse(new File(StoragePaths.VIDEO_CACHE_DIR, "intro.mp4").exists());
    }

    @Test
    public void updateServiceCleansCachesEveryTwentyDaysThenChecksForUpdates() throws Exception {
        assertNull(startMain());
        // Starting MainActivity also starts `UpdateService`, as recorded by
        // `KeepAliveTest.startedServices`.
        assertTrue(KeepAliveTest.startedServices().contains(UpdateService.class.getName()));

        // First run: the caches are cleared, the time kept, and a newer release is fetched and installed.
        publish("1.0.3", APK_URL);
        File cached = new File(app.getCacheDir(), "old.tmp");
        Files.write(cached.toPath(), apk);
        // The first run finds no stored clean time, so it clears the cache folder, stores the time
        // and installs the published release.
        UpdateService service = Robolectric.setupService(UpdateService.class);
        assertArrayEquals(apk, installed(new File(StoragePaths.CLIENT_DIR, "videochat.apk")));
        assertFalse(cached.exists());
        long cleaned = SpUtils.getDefault().prefs.getLong("cache_clean_time", -1);
        assertTrue(cleaned > 0);
        service.onDestroy();

        // Within 20 days nothing is cleared; the release in hand is not downloaded again.
        publish("1.0.2", APK_URL);
        Files.write(cached.toPath(), apk);
        // 19 days before now is 1,641,600,000 ms, inside the 20-day window, so the cached file
        // stays; with 1.0.2 published, nothing is installed.
        SpUtils.getDefault().prefs.edit().putLong("cache_clean_time", System.currentTimeMillis() - 19L * 24 * 3600 * 1000).apply();
        new CacheCleanTask(service).run();
        idle();
        assertTrue(cached.exists());
        assertNull(shadowOf(app).getNextStartedActivity());

        // 21 days before now, 1,814,400,000 ms, is past the window, so the next run deletes the
        // cached file.
        SpUtils.getDefault().prefs.edit().putLong("cache_clean_time", System.currentTimeMillis() - 21L * 24 * 3600 * 1000).apply();
        new CacheCleanTask(service).run();
        assertFalse(cached.exists());
    }
}
