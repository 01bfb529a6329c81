/*
 * Checks an update response and starts downloading the package to CLIENT_DIR as videochat.apk when
 * the server's version string is set and is not contained in the built-in version name. Download
 * progress and errors go to the shared download consumers, and ApkDownloadCallback installs the
 * file once it is ready.
 */
package app.chat.presenter

import android.text.TextUtils
import app.main.StoragePaths
import com.meldalia.videochat2.bean.UpdateBean
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import net.log.AppLogger
import net.rx.NamedDownloadSubscribe

object UpdateConsumer : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(o: Any) {
        val bean = o as UpdateBean
        val remoteVersion = bean.resp.data.sysConfig.remark
        // A null or empty remark skips the check and starts no download.
        if (!TextUtils.isEmpty(remoteVersion)) {
            val versionName = "1.0.2"
            // download the apk when the remote version is not part of the current version name
            if (!versionName.contains(remoteVersion)) {
                AppLogger.debug("UpdatePresenter", bean.resp.data.sysConfig.value)
                Observable.create(
                    NamedDownloadSubscribe(
                        bean.resp.data.sysConfig.value,
                        StoragePaths.CLIENT_DIR,
                        "videochat.apk",
                        ApkDownloadCallback
                    )
                )
                    .subscribe(DownloadProgressConsumer, DownloadErrorConsumer)
            }
        }
    }
}
