/*
 * OkHttp interceptor that reads each successful text or JSON reply, parses it as BaseBean, and on
 * code 10032 or 10034 shows a one-button dialog that sends the user back to login. The body is
 * read into a string and rebuilt, so later code can still read it. App.isKickOutShowing is shared
 * global state that stops a burst of matching replies from stacking dialogs, and it is cleared
 * from a HttpApi.pollEvery subscription.
 */
package app.main

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.Log
import app.ext.parse
import com.blankj.utilcode.util.ArrayUtils
import androidx.fragment.app.FragmentActivity
import com.meldalia.videochat2.view.dialog.AbsDialog
import app.dialog.IosChoose2Dialog
import net.log.AppLogger
import app.prefs.SpUtils
import app.prefs.ActivityTracker
import cn.jpush.android.api.JPushInterface
import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.videochat2.App
import com.meldalia.videochat2.activity.login.LoginActivity
import com.meldalia.videochat2.bean.user
import net.rx.HttpApi
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

class KickOutInterceptor : Interceptor {
    @SuppressLint("CheckResult")
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        // A missing Server header gives null, and Kotlin's nullable equals returns false for it,
        // so such replies carry on to the checks below.
        if (response.code != 200 || response.header("Server").equals("AliyunOSS", false))
            return response
        // Only text and JSON replies are read as a string; a file download passes through whole.
        val type = response.body?.contentType()
        // A null content type does not return here, so a body without one is read as text.
        if (type != null && type.type != "text" && !type.subtype.contains("json")) return response
        try {
            val body = response.body
            if (body != null) {
                val contentType = body.contentType()
                // string() consumes the one-shot body, so the response is rebuilt with a new body
                // holding the same text; without that the caller could not read it again.
                val string = body.string()
                response = response.newBuilder()
                    .body(ResponseBody.create(contentType, string))
                    .build()
                val baseBean = string.parse<BaseBean>()
                // Passes only when no kick-out dialog is already up and the code is 10032 or
                // 10034; otherwise the chain yields null and nothing happens.
                baseBean?.takeIf {
                    !App.isKickOutShowing && ArrayUtils.contains(
                        arrayOf(
                            10032,
                            10034
                        ), it.code
                    )

                }?.apply {
                    App.isKickOutShowing = true
                    // The flag is cleared when this subscription emits, not when the dialog is
                    // dismissed.
                    HttpApi.pollEvery(3000)
                        .subscribe({ App.isKickOutShowing = false }, Throwable::printStackTrace)
                    // Uses the most recently tracked activity; last() throws on an empty list,
                    // which the catch below logs. Login screens and non-FragmentActivity hosts get
                    // no dialog, although the flag was still set.
                    ActivityTracker.activities.last()
                        .takeIf { it !is LoginActivity && it is FragmentActivity }?.let {
                            // Captured while the BaseBean is the receiver, before the nested apply
                            // changes it.
                            val hint = msg
                            IosChoose2Dialog().apply {
                                arguments = Bundle().apply {
                                    putString("content", hint)
                                    putBoolean("hasCancel", false)
                                }
                                callback = KickOutCallback(it)
                            }.show((it as FragmentActivity).supportFragmentManager, "kickout")
                        }
                }
            }
        } catch (e: Exception) {
            // Any failure, parsing included, is only logged, and the response built so far is
            // still returned.
            AppLogger.error("ErrorInterceptor err:" + Log.getStackTraceString(e))
        }

        return response
    }

    /**
     * Confirm opens login, removes the push alias, wipes the user prefs and the saved alias, then
     * finishes the host activity; cancel does nothing.
     */
    class KickOutCallback(private val activity: Activity) : AbsDialog.DialogCallback {
        override fun confirm() {
            // Launched from the application instance; a missing user gives an empty phone number.
            LoginActivity.start(App.getInstance(), user()?.cellphoneNumber ?: "")
            JPushInterface.deleteAlias(
                activity, 3
            )
            SpUtils.getInstance("user").prefs.edit().clear().apply()
            // The alias key is set to an empty string rather than removed.
            SpUtils.getDefault().prefs.edit().putString("jpush_alia", "").apply()
            activity.finish()
        }

        override fun cancel() {
        }

    }
}
