/*
 * Dialog callback that starts an app update on confirm, but only if the app may install packages;
 * from API 26 it checks this with canRequestPackageInstalls. When permission is missing, it opens
 * the unknown-sources settings screen and shows a toast asking the user to allow it. When
 * permission is granted, it fetches the release URL config and passes the result to
 * UpdateConsumer, with failures going to UpdateFailureConsumer.
 */
package app.main.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.autostart.AutoStartHelper
import app.chat.presenter.UpdateConsumer
import app.chat.presenter.UpdateFailureConsumer
import app.main.ApiConfig
import app.media.showToast
import com.meldalia.videochat2.bean.UpdateBean
import com.meldalia.videochat2.view.dialog.AbsDialog
import com.meldalia.videochat2.view.dialog.IosStyleDialog
import net.rx.HttpApi

class UpdateConfirmCallback(private val dialog: IosStyleDialog) : AbsDialog.DialogCallback {
    override fun confirm() {
        // Below API 26 there is no per-app install permission, so the update is always allowed.
        val canUpdate = if (android.os.Build.VERSION.SDK_INT >= 26) {
            AutoStartHelper.appContext?.run {
                packageManager.canRequestPackageInstalls()

            }!!
        } else {
            true
        }
        if (canUpdate) {
            HttpApi.postJsonObservable(
                ApiConfig.configByKeyUrl,
                """{"key":"android_video_chat4lawyer_tx_releases_url"}""",
                UpdateBean::class.java
            )
                .subscribe(
                    UpdateConsumer, UpdateFailureConsumer
                )
            // The toast appears right after subscribing, before the request has finished.
            dialog.showToast("下载中请稍后...")
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                AutoStartHelper.appContext?.run {
                    val packageURI =
                        Uri.parse("package:" + AutoStartHelper.appContext!!.packageName)
                    val intent =
                        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                    // NEW_TASK lets the settings screen start from a context that is not an
                    // Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)

                }
            }
            dialog.showToast("请先允许安装未知来源应用权限")

        }
    }

    override fun cancel() {

    }

}
