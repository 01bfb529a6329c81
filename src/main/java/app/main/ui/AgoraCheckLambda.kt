/*
 * Function taking an Intent it never reads, which runs two checks on MainActivity. First, it shows
 * the permission dialog until the auto_start_alert flag is set, and WhiteListClickListener sets
 * that same flag to true. Second, it logs the presenter back in whenever the Agora API reports
 * anything other than online.
 */
package app.main.ui

import android.content.Intent
import android.util.Log
import android.view.Gravity
import app.agora.AgoraApiManager
import net.log.AppLogger
import app.prefs.SpUtils
import com.meldalia.videochat2.activity.MainActivity
import com.meldalia.videochat2.bean.user

internal class AgoraCheckLambda(private val activity: MainActivity) :
    Function1<Intent, Unit> {
    override fun invoke(receiver: Intent) {
        if (!SpUtils.getDefault()
                .prefs.getBoolean("auto_start_alert", false) && !activity.permissionDialog
                .isShowing
        ) {
            //弹窗
            activity.permissionDialog.show()
            //调整弹窗宽度
            val window = activity.permissionDialog.window
            if (window != null) {
                // The attributes are edited on a copy and reassigned, because the window applies
                // them only on assignment.
                val layoutParams = window.attributes
                val defaultDisplay = window.windowManager
                    .defaultDisplay
                // The dialog takes 95% of the display width; for example, a display 1080 px wide
                // gives 1026.
                layoutParams.width = (defaultDisplay.width * 0.95).toInt()
                layoutParams.gravity = Gravity.CENTER

                window.attributes = layoutParams
            }
        }


        //判断声网在线状态
        AppLogger.info("checkAgora: " + AgoraApiManager.getInstance().api.isOnline())
        // Any value other than 1 triggers a relogin, not just 0. loggedIn is reset before login()
        // is called with the current user id, which is null when no user is stored.
        if (AgoraApiManager.getInstance().api.isOnline() != 1) {
            AppLogger.log(Log.ERROR, "LeonLogger", "============checkAgora:  offline===========", null)
            activity.presenter.loggedIn = false
            activity.presenter.login(user()?.id)
            AppLogger.log(Log.ERROR, "LeonLogger", "============checkAgora:  sync state===========", null)
        }
        Log.d("KeepLiveService", "period  ")

      }
}
