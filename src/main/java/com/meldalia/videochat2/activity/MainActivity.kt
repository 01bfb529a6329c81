/*
 * Hosts the app's main screen: three bottom-bar tabs plus the video chat session behind them.
 * onCreate registers network and message receivers, requests an update check and calls fetchAppId.
 * On success fetchAppId initialises the Agora API, logs the user in through the presenter and
 * starts the timers. The two Rx subscriptions in heartbeatDisposable and pollDisposable are shared
 * by startHeartbeat, logout and onDestroy. startHeartbeat replaces both each time it runs, while
 * logout and onDestroy dispose them. onResume restarts the timers for a logged-in user and shows
 * the privacy dialog until it is confirmed, and a successful logout clears that flag again.
 */
package com.meldalia.videochat2.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.main.ApiConfig
import app.main.StoragePaths
import app.event.EventMsg
import app.chat.presenter.ExceptionLogConsumer
import app.chat.presenter.HeartBeatConsumer
import app.chat.presenter.VideoChatPresenter
import app.main.ui.AgoraCheckLambda
import app.main.ui.UpdateConfirmCallback
import app.main.ui.WhiteListClickListener
import app.consult.ConsultTabsFragment
import a.a.a.a.index.IndexFragment
import app.mine.settings.SettingsFragment
import app.media.JsonHelper
import com.blankj.utilcode.util.NetworkUtils
import app.media.showToast
import com.meldalia.videochat2.view.dialog.AbsDialog.DialogCallback
import cn.jpush.android.api.JPushInterface
import com.lzy.okgo.model.HttpParams
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.login.LoginActivity
import com.meldalia.videochat2.bean.AppIdBean
import com.meldalia.videochat2.bean.HeartBeatBean
import com.meldalia.videochat2.bean.SimpleBean
import com.meldalia.videochat2.bean.UpdateInfo
import com.meldalia.videochat2.bean.cleanUser
import com.meldalia.videochat2.bean.user
import com.meldalia.videochat2.view.BottomBar
import com.meldalia.videochat2.view.dialog.IosStyleDialog
import com.meldalia.videochat2.view.dialog.PrivacyDialog
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_main.*
import app.agora.AgoraApiManager
import net.rx.HttpApi
import net.log.AppLogger
import lib.common.bus.CallEventBus
import app.prefs.SpUtils
import me.leon.keeplive.ExactWorkService
import com.meldalia.videochat2.service.UpdateService

class MainActivity : BaseActivity() {
    /**
     * Created on first use, and its agoraCallback is handed to the Agora API in fetchAppId before
     * login.
     */
    val presenter by lazy { VideoChatPresenter(this) }

    /**
     * Holds the pollEvery(5000) subscription that sets the service interval and starts
     * ExactWorkService on each tick.
     */
    private var heartbeatDisposable: Disposable? = null

    /**
     * Holds the 60-second subscription whose ticks send the health request with the current user
     * id.
     */
    private var pollDisposable: Disposable? = null

    /**
     * Registered and unregistered on the application context, not the activity, so both calls must
     * keep using that context.
     */
    private var msgReceiver: ExactWorkService.MsgReceiver? = null
    /**
     * Built once on first access, and its positive button passes the activity to
     * WhiteListClickListener.
     */
    val permissionDialog by lazy {
        val builder = AlertDialog.Builder(this)
        with(builder) {
            setTitle("温馨提示")
            setMessage("为了保证能接受到用户的呼叫,建议进行权限设置")
            setIcon(R.mipmap.round_logo)
            setNegativeButton("取消", null)
            setPositiveButton("去权限设置", WhiteListClickListener(this@MainActivity))
            create()
        }
    }

    /**
     * Stops both timers, the alarm and the Agora session before the server call, so local polling
     * ends even when the request fails. On code 0 it resets the privacy flag, opens login with the
     * phone number, then clears the user; the number is read before cleanUser runs.
     */
    @SuppressLint("CheckResult")
    fun logout() {
        heartbeatDisposable?.dispose()
        pollDisposable?.dispose()
        ExactWorkService.cancelAlarm(this)
        AgoraApiManager.getInstance().api.logout()
        HttpApi.getObservable(ApiConfig.logoutUrl, HttpParams("mobile", user()?.cellphoneNumber ?: ""), SimpleBean::class.java)
            .subscribe({
            if (it.code == 0) {
                SpUtils.getDefault().prefs.edit().putBoolean("has_show_privacy", false).apply()
                LoginActivity.start(this, user()?.cellphoneNumber ?: "")
                showToast("退出成功")
                cleanUser()
            } else {
                showToast("退出 ${it.msg}")
            }
        }, { showToast("退出 失败") })
        // Runs right after subscribing, so the push alias and stored alias are cleared whatever
        // the server answers.
        JPushInterface.deleteAlias(this, 3)
        SpUtils.getDefault().prefs.edit().putString("jpush_alia", "").apply()
    }

    /**
     * Errors are only logged, leaving Agora, login and timers unstarted until a later connect
     * broadcast calls this again.
     */
    @SuppressLint("CheckResult")
    fun fetchAppId() {
        HttpApi.postObservable(ApiConfig.agoraKeyUrl, HttpParams(), AppIdBean::class.java)
                .map {
                    it.appId
                }
                .subscribe({
                    StoragePaths.APP_KEY = it
                    AgoraApiManager.getInstance().init(this@MainActivity, StoragePaths.APP_KEY)
                    with(presenter) {
                        // The callback is set before login so the presenter receives the login's
                        // events.
                        AgoraApiManager.getInstance().api.callbackSet(this.agoraCallback)
                        login(user()?.id)
                        startHeartbeat()
                    }
                }, { AppLogger.log("fetch AppId  error: ${it.message}") })
    }

    /**
     * Each existing subscription is disposed before being replaced, so repeated calls from
     * onResume and fetchAppId keep one of each running.
     */
    fun startHeartbeat() {
        pollDisposable?.dispose()
        pollDisposable = HttpApi.intervalSeconds(60, Int.MAX_VALUE)
                .subscribe {
                    // This inner subscription is not stored, so disposing pollDisposable stops
                    // further ticks but not a request already sent.
                    HttpApi.getObservable(ApiConfig.healthyUrl, HttpParams("lawyerId", user()?.id), HeartBeatBean::class.java)
                            .subscribe(HeartBeatConsumer, ExceptionLogConsumer)
                }

        heartbeatDisposable?.dispose()
        heartbeatDisposable = HttpApi.pollEvery(5000)
                .subscribe {
                    Log.d("VideoChatPresenter", "startPoll")
                    ExactWorkService.intervalSeconds = 90
                    startService(Intent(this, ExactWorkService::class.java))
                }
    }

    override fun onBackPressed() {
        // The back key is ignored while the update dialog is shown. Otherwise the task goes to the
        // background instead of finishing, so onDestroy's logout does not run.
        if (supportFragmentManager.findFragmentByTag("update") != null) return
        moveTaskToBack(true)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 锁屏时亮屏显示并保持常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        setContentView(R.layout.activity_main)
        // 透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Lets the root layout draw under the translucent status bar.
        window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).fitsSystemWindows = false
        bottom.containerId = R.id.frag
        bottom.setHideText(false)
        bottom.setTitleBeforeAndAfterColor(R.color.blue, R.color.blue)
        // Tabs are added in this order, so the home tab sits at position 0, matching
        // DEFAULT_INDEX.
        bottom.addItem(IndexFragment::class.java, "首页", R.drawable.cst_bottom_index, R.drawable.cst_bottom_index_light_blue)
        bottom.addItem(ConsultTabsFragment::class.java, "解答记录", R.drawable.cst_bottom_history, R.drawable.cst_bottom_history_light_blue)
        bottom.addItem(SettingsFragment::class.java, "我的", R.drawable.cst_bottom_mine, R.drawable.cst_bottom_mine_light_blue)
        bottom.setListener(object : BottomBar.OnFragmentSwitchListener {
            override fun onSwitch(position: Int, f: Fragment) {
                AppLogger.log("MainActivity", " BottomBar OnFragmentSwitchListener  $position  ${f.javaClass.simpleName}")
            }

            override fun onInterceptFragment(clazz: Class<out Fragment>): Boolean {
                return false
            }
        })

        // Tells the bar whether the activity is being recreated from saved state.
        bottom.build(savedInstanceState != null)


        val netFilter = IntentFilter()
        // These action strings must match the ones broadcast by the network sender.
        netFilter.addAction("receiver_network_connect")
        netFilter.addAction("receiver_network_disconnect")
        registerReceiver(networkReceiver, netFilter)
        msgReceiver = ExactWorkService.MsgReceiver(AgoraCheckLambda(this))
        val msgFilter = IntentFilter().apply { this.addAction("me.leon.message") }
        applicationContext.registerReceiver(msgReceiver, msgFilter)

        // Called on every creation, so recreated screens repeat the Agora login.
        fetchAppId()


        // Sets the error layout's starting state, which networkReceiver then keeps current.
        layout_error.visibility = if (NetworkUtils.isConnected()) GONE else VISIBLE


        CallEventBus.getInstance().subject.ofType(EventMsg::class.java).subscribe {
            if (it.code == 1) {
                presenter.dismissCurrentDialog()
            }
        }


        btn_net.setOnClickListener { startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }


        // Cache clean-up when due, then the silent update check (CacheCleanTask), while the app runs.
        startService(Intent(this, UpdateService::class.java))
        // The version sent is the fixed string "1.0.2", not read from the package.
        val toJson = JsonHelper.gson.toJson(mapOf("clientType" to "android",
                "projectName" to "lawyerneotx",
                "version" to "1.0.2"))
        HttpApi.postJsonObservable(ApiConfig.updateInfoUrl, toJson, UpdateInfo::class.java)
                .subscribe({
                    //联网获取是否需要更新
                    if (it.code == 0 && it.data?.updateType != 2) {
                        // Yields "" when data or its content is null; otherwise the content lines
                        // are joined with newlines.
                        val des = if (it.data == null || it.data.updateContent == null) ""
                        else it.data.updateContent.joinToString("\n")
                        // The "update" tag is what onBackPressed looks for.
                        IosStyleDialog.newInstance("发现新版本", des, it.data?.updateType == 1).also {
                            it.setDialogCallback(UpdateConfirmCallback(it))
                        }.show(supportFragmentManager, "update")
                    }
                }, Throwable::printStackTrace)


    }

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any other action, not only the disconnect one, shows the error layout.
            if (intent.action == "receiver_network_connect") {
                layout_error.visibility = GONE
                fetchAppId()
            } else {
                layout_error.visibility = VISIBLE
            }
        }
    }

    override fun onDestroy() {
        AppLogger.log("________onDestroy")
        // The alarm is cancelled on every destroy, including a configuration-change rebuild.
        ExactWorkService.cancelAlarm(this)
        super.onDestroy()
        // A screen rebuilt for a configuration change keeps the user logged in.
        if (isFinishing) logout() else { heartbeatDisposable?.dispose(); pollDisposable?.dispose() }
        msgReceiver?.let { applicationContext.unregisterReceiver(it) }
        // The instance is read before the static field is nulled, so its subscriptions can still
        // be cleared.
        val bus = CallEventBus.getInstance()
        CallEventBus.instance = null
        bus.subscriptions.clear()
        // Pairs with the activity-context registration in onCreate.
        unregisterReceiver(networkReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Timers restart only for a logged-in user, and each resume replaces the running
        // subscriptions.
        if (user() != null) {
            startHeartbeat()
        }
        val hasShow =
                SpUtils.getDefault().prefs.getBoolean("has_show_privacy", false)
        if (!hasShow) {
            with(PrivacyDialog.newInstance()) {
                setDialogCallback(object : DialogCallback {
                    override fun cancel() {
                        // Declining the privacy dialog closes the screen.
                        finish()
                    }

                    override fun confirm() {
                        SpUtils.getDefault().prefs.edit().putBoolean("has_show_privacy", true).apply()
                    }
                })
                show(supportFragmentManager, "privacy")
            }
        }

    }

    companion object {
        const val DEFAULT_INDEX = 0
        fun start(ctx: Context) {
            // NEW_TASK allows a non-activity context as caller, and CLEAR_TOP removes any
            // activities above an existing MainActivity.
            ctx.startActivity(Intent(ctx, MainActivity::class.java).apply {
                this.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                or
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                )


            })
        }
    }
}
