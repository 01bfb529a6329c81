/*
 * Sets up the application process: in the main process only, it configures file and console
 * logging, two custom toasts, the push and calling SDKs, a connectivity receiver and the shared
 * HTTP client manager. Other classes reach the instance through getInstance and read the static
 * flags in the companion object. bindAlias adds the push registration id and the user's phone
 * number as common HTTP headers, then asks JPush to bind the alias. On success it stores the alias
 * in preferences, so a repeat call with the same alias stops early. bindAlias and onCreate share
 * the common header set, and each creates it if it is still null.
 */
package com.meldalia.videochat2

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.graphics.Color
import android.os.Build
import android.os.Process
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import app.autostart.AutoStartHelper
import net.log.AppLogger
import app.main.AliasTimeoutTask
import app.main.KickOutInterceptor
import app.main.StoragePaths
import app.media.ToastHelper
import app.media.ToastState
import app.prefs.ActivityTracker
import app.prefs.SpUtils
import app.support.text.util.PathUtils
import app.agora.AgoraApiManager
import net.http.HttpClientManager
import net.rx.HttpApi

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.meldalia.videochat2.bean.user
import com.meldalia.videochat2.receiver.NetStatusReceiver
import com.meldalia.videochat2.tongxiang.R

import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

import java.util.concurrent.TimeUnit
import java.util.logging.Level

class App : Application() {
    fun bindAlias(alias: String) {
        // Read fresh on each call, so the static field holds the id JPush returned most recently.
        registrationId = JPushInterface.getRegistrationID(this)
        val manager = HttpClientManager.Holder.INSTANCE
        // The device header is always sent; the phone number is added only when user() returns a
        // stored user.
        val deviceHeaders = HttpHeaders("equipmentCode", registrationId)
        val user = user()
        if (user != null) {
            deviceHeaders.put("telPhoneNumber", user.cellphoneNumber)
        }
        // Same lazy creation as in onCreate; whichever runs first creates the set and the other
        // merges into it.
        if (manager.commonHeaders == null) {
            manager.commonHeaders = HttpHeaders()
        }
        manager.commonHeaders.put(deviceHeaders)
        //设置设备标志
        val storedAlias = SpUtils.getDefault().prefs.getString("jpush_alia", "")
        // The headers above are already updated, so returning here only skips the JPush call. The
        // alias is stored only on a successful result, so after one success a repeat call with
        // that alias ends here.
        if (alias == storedAlias) {
            AppLogger.debug("MobileChat", "already have alias $alias")
            return
        }
        JPushInterface.setAliasAndTags(this, alias, null, object : TagAliasCallback {
            override fun gotResult(i: Int, s: String?, set: Set<String>?) {
                when (i) {
                    0 -> {
                        AppLogger.log("MobileChat", "alias: $s")
                        // Stores the alias JPush reports back, s, not the requested one; the next
                        // call compares against this stored value.
                        PathUtils.putString(SpUtils.getDefault().prefs, "jpush_alia", s)
                    }
                    // Result code 6002 retries the whole bindAlias after 30 seconds, header update
                    // included; other non-zero codes are only logged.
                    6002 -> {
                        /**
                         * 延迟后在IO线程重新执行
                         */
                        @SuppressLint("CheckResult")
                        fun runOnIoAfter(
                            duration: Long,
                            func: (Long) -> Unit
                        ) {
                            // The tick value l is not used; each emission wraps func in an
                            // AliasTimeoutTask and runs that task on an IO scheduler thread.
                            HttpApi.pollEvery(duration.toInt()).subscribe(Consumer { l ->
                                Flowable.just(
                                    AliasTimeoutTask(
                                        func
                                    )
                                )
                                    .observeOn(Schedulers.io())
                                    .subscribe { t -> t.run() }
                            })
                        }
                        // 30 * 1000 = 30000 ms, passed to pollEvery as an Int; the Long the lambda
                        // receives is ignored.
                        runOnIoAfter(30 * 1000) {// 30s
                            bindAlias(alias)
                        }
                    }
                    else -> {
                        AppLogger.log("MobileChat", "$i $s Error set alias")
                    }
                }

            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so getInstance works for the rest of startup; since instance is lateinit,
        // calling getInstance before onCreate throws.
        instance = this
        ActivityTracker.application = this
        registerActivityLifecycleCallbacks(ActivityTracker.lifecycleCallbacks)

        // Finds this process's name by matching its pid among the running processes. If none
        // matches, processName stays null, differs from packageName and all SDK setup is skipped.
        val pid = Process.myPid()
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var processName: String? = null
        for (process in activityManager.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName
                break
            }
        }
        Log.d(
            "MobileChat",
            "processName  " + processName + " " + (processName == packageName)
        )
        // 这里限制一下,主进程才初始化
        if (processName == packageName) {
            Log.d("MobileChat", "init3rdSdk")

            AppLogger.isDebugEnabled = true
            AppLogger.isFileEnabled = true
            AppLogger.isConsoleEnabled = true
            // maxFileSize is 10 * 1024 * 1024 = 10485760.
            AppLogger.maxFileSize = 10 * 1024 * 1024
            AppLogger.logFile = StoragePaths.LOG_FILE

            // 初始化自定义Toast
            val toastHelper = ToastHelper.getInstance()
            toastHelper.context = this
            toastHelper.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
            // The inflated layout must contain a TextView with id android.R.id.message, or the
            // setTextColor call below fails on a null view; the same holds for the second layout.
            val layout =
                LayoutInflater.from(toastHelper.context).inflate(2131493053, null)
            toastHelper.toast.view = layout
            // Centered with a y offset of 128, while the ToastState toast below uses no offset.
            toastHelper.toast.setGravity(Gravity.CENTER, 0, 128)
            toastHelper.toast.view.findViewById<TextView>(android.R.id.message)
                .setTextColor(Color.WHITE)

            ToastState.context = applicationContext

            val toast = Toast.makeText(ToastState.context, "", Toast.LENGTH_SHORT)
            val layout2 =
                LayoutInflater.from(ToastState.context).inflate(2131493054, null)
            ToastState.imageView = layout2.findViewById(R.id.ivImg)
            toast.view = layout2
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view.findViewById<TextView>(android.R.id.message).setTextColor(Color.WHITE)
            ToastState.toast = toast

            JPushInterface.setDebugMode(false)
            JPushInterface.init(this)
            AgoraApiManager.getInstance().init(this, StoragePaths.APP_KEY)
            // Connectivity changes reach only receivers registered at run time on current Android.
            registerReceiver(NetStatusReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            AutoStartHelper.appContext = this
            val headers = HttpHeaders()
            headers.put("Connection", "keep-alive")
            headers.put( "Content-Type", "application/json")
            // The builder is only built when handed to the manager below, so every interceptor and
            // timeout must be added before that line.
            val client = OkHttpClient.Builder()
            //log信息拦截器
            val loggingInterceptor = HttpLoggingInterceptor("OkGo")
            loggingInterceptor.setColorLevel( Level.INFO)
            loggingInterceptor.setPrintLevel( HttpLoggingInterceptor.Level.BODY)
            // OkHttp runs application interceptors in the order they were added, so this logging
            // interceptor wraps KickOutInterceptor and logs what passes through it.
            client.addInterceptor(loggingInterceptor)

            //超时时间设置
            client.readTimeout( 15000, TimeUnit.MILLISECONDS)   //全局的读取超时时间
                .writeTimeout( 15000, TimeUnit.MILLISECONDS)   //全局的写入超时时间
                .connectTimeout( 15000, TimeUnit.MILLISECONDS) //全局的连接超时时间
            client.addInterceptor(KickOutInterceptor())

            //-----------------------------------------------------------------------//
            //必须调用初始化
            val manager = HttpClientManager.Holder.INSTANCE
            manager.context = this
            manager.okHttpClient = client.build()
            manager.cacheMode = CacheMode.NO_CACHE
            manager.retryCount = 3
            if (manager.commonHeaders == null) {
                manager.commonHeaders = HttpHeaders()
            }
            // Merges keep-alive and the JSON content type into the shared set, next to any device
            // headers bindAlias may already have put there.
            manager.commonHeaders.put(headers)
        }


        // Runs in every process, outside the main-process check; the flag becomes true only on API
        // level 23 with this exact model string.
        if (Build.VERSION.SDK_INT == 23 && Build.MODEL == "HCD978TSD-VOIP") {
            isLegacyVoipDevice = true
            Log.d("MobileChat", " 设备类型: 话机设备")
        }
    }

    companion object {
        @JvmField
        var isInCall: Boolean = false

        private lateinit var instance: App

        /**
         * Written by bindAlias from JPush; stays null until bindAlias first runs.
         */
        @JvmField
        var registrationId: String? = null

        @JvmField
        var isOnline: Boolean = true

        @JvmField
        var isKickOutShowing: Boolean = false

        @JvmField
        var isLegacyVoipDevice: Boolean = false

        @JvmStatic
        fun getInstance(): App {
            return instance
        }
    }
}
