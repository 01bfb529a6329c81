/*
 * Runs as a TimerTask for UpdateService. It clears the service's cache, files and external cache
 * directories when the last recorded clean is old enough, then records the new clean time in
 * preferences. On every run it also posts an update-config request, whose result goes to
 * UpdateCheckConsumer or UpdateCheckFailureConsumer.
 */
package app.download

import android.util.Log
import app.chat.presenter.CacheSizeHelper
import app.chat.presenter.UpdateCheckConsumer
import app.chat.presenter.UpdateCheckFailureConsumer
import app.main.ApiConfig
import app.prefs.SpUtils
import com.meldalia.videochat2.bean.UpdateBean
import com.meldalia.videochat2.service.UpdateService
import io.files.FileUtils
import java.util.TimerTask
import net.rx.HttpApi

class CacheCleanTask (private val service: UpdateService) : TimerTask() {

    override fun run() {
        val sharedPreferences = SpUtils.getDefault().prefs
        // This is -1 when no clean has been stored, so on the first run curr - (-1) exceeds the
        // threshold and cleaning happens.
        val startClean = sharedPreferences.getLong("cache_clean_time", -1)
        val curr = System.currentTimeMillis()
        Log.d("cache control", "last clean time :" + startClean + "\n  \t  \t" + "time now : " +curr)
        // 距上次清理超过20天才清理缓存
        if (curr - startClean > 1728000000L) {
            // The sizes before and after clearing are measured only for the log.
            val cache = CacheSizeHelper().getCacheSize()
            FileUtils.clearDirectory(service.cacheDir)
            FileUtils.clearDirectory(service.filesDir)
            FileUtils.clearDirectory(service.externalCacheDir)
            // The stored time is the one read before clearing, so the next clean waits the full
            // interval from this run.
            sharedPreferences.edit().putLong("cache_clean_time", curr).apply()
            val cacheRight = CacheSizeHelper().getCacheSize()
            Log.d(
                "cache",
                "${SpUtils.getDefault().prefs.getLong(
                    "cache_clean_time",
                    -1
                )}  --- cache before: $cache  --- cache after: ${cacheRight}"
            )
        }
        Log.d("UpdatePresenter", "upgradeApp")
        // The request runs whether or not cleaning happened.
        HttpApi.postJsonObservable(
            ApiConfig.configByKeyUrl,
            "{\"key\":\"android_video_chat4lawyer_tx_releases_url\"}",
            UpdateBean::class.java
        ).subscribe(UpdateCheckConsumer, UpdateCheckFailureConsumer)
    }

}
