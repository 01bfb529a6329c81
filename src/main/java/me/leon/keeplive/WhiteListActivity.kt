/*
 * Screen of buttons that each send the user to a system or vendor settings page so the app can
 * keep running in the background: auto-start, accessibility, notifications, app details, power
 * limits and battery optimization. Every handler takes a View, the form used for click callbacks.
 * Most handlers build an Intent, check with resolveActivity that some activity can take it, and
 * fall back to another page or a toast when none can. Several launch through the shared appContext
 * from AutoStartHelper instead of the activity, which is why they add FLAG_ACTIVITY_NEW_TASK.
 */
package me.leon.keeplive

import android.accessibilityservice.AccessibilityService
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat

import app.autostart.AutoStartHelper
import app.autostart.AutoStartHelper.appContext
import app.autostart.Colors
import com.meldalia.videochat2.tongxiang.R

class WhiteListActivity : AppCompatActivity() {

    /**
     * 系统自启动设置
     */
    fun autoStart(view: View) {
        try {
            // A null intent from the helper means nothing opens and no fallback runs.
            var intent = AutoStartHelper.getAutoStartIntent()
            Log.d("Oshelper", intent.toString())
            if (intent != null) {
                // NEW_TASK is required because the launch goes through appContext, not through an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                Log.d("OSHelper", "${intent.component}")
                val info = appContext?.packageManager?.resolveActivity(intent, 0)
                // When no activity resolves the vendor intent, the explicit component is cleared
                // and the same intent is reused to open this app's details page, keeping the
                // NEW_TASK flag.
                if (info == null) {
                    intent.component = null
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", appContext?.packageName, null)
                }
                appContext?.startActivity(intent)
            }
        } catch (e: java.lang.Exception) {
            Log.d("OSHelper", Log.getStackTraceString(e))
            // Any exception, including one thrown by the launch itself, falls back to the general
            // settings screen.
            appContext?.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun goAccessibility(view: View) {
        // When the service is off, the user is sent to accessibility settings to turn it on; when
        // it is on, the service is also started directly.
        if (!Svc.isServiceEnabled(this)) {
            Log.d("svc", "go settings")
            startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
        } else {
            Log.d("svc", "start svc")
            startService(Intent(this, Svc::class.java))
            showToast("已启动服务")
        }
    }

    fun goNotificationSetting(view: View) {
        val sdkInt = Build.VERSION.SDK_INT
        // This only logs; the settings page below opens whether or not notifications are already
        // enabled.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) Log.d(
            "OSHelper",
            "notification enabled"
        )
        var intent = Intent()
        // On API 25 and below the package is passed under the app_package and app_uid keys; newer
        // versions use the framework extra keys.
        if (Build.VERSION_CODES.N_MR1 >= sdkInt) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            //这种方案适用于 API 25（7.1）及以下
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid.toString())
        }
        // If nothing answers the notification intent, the app details page is tried; if that also
        // fails to resolve, nothing opens and no message is shown.
        if (packageManager?.resolveActivity(intent, 0) != null) {
            Log.d("OSHelper", "notification 1")
            startActivity(intent)
        } else {
            intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.fromParts("package", packageName, null)
            if (packageManager?.resolveActivity(intent, 0) != null) {
                Log.d("OSHelper", "notification 2")
                startActivity(intent)
            }
        }
    }

    fun goPermission(view: View) {
        if (null != appContext) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The package: URI selects which app's details page opens.
            intent.data = Uri.parse("package:" + appContext?.packageName)
            appContext?.startActivity(intent)
        }
    }

    fun goRecent(view: View) {
        if (!Svc.isServiceEnabled(this)) {
            showToast("请先开启App无障碍功能")
            return
        }
        // The action is sent as a broadcast extra, so whichever receiver handles this action must
        // perform it.
        sendBroadcast(Intent("leon.msg.Accessibility").putExtra("global_action", AccessibilityService.GLOBAL_ACTION_RECENTS))
    }

    fun limitless(view: View) {
        // goIntent stays false unless a launch succeeds, so Android below 6.0, a null or
        // unresolved intent, or a thrown launch all end in the toast.
        var goIntent = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var intent: Intent? = null
            // Manufacturer strings are matched exactly and case-sensitively, so a device reporting
            // "xiaomi" in lower case takes the else branch.
            when (Build.MANUFACTURER) {
                "HUAWEI", "Honor" -> {
                    intent = Intent()
                    intent.component =
                        ComponentName(
                            "com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.PowerSettingActivity"
                        )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                "Xiaomi" -> {
                    intent = Intent()
                    intent.component =
                        ComponentName(
                            "com.miui.powerkeeper",
                            "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"
                        )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("package_name", appContext!!.packageName)
                    // 应用名称，取不到时为空串
                    val appPackage = appContext?.packageName
                    // The label is an empty string when the package name is empty or not found,
                    // and null when the package manager is missing.
                    val label = if (!appPackage.isNullOrEmpty()) {
                        try {
                            val pm = appContext?.packageManager
                            if (pm != null) {
                                pm.getPackageInfo(appPackage, 0)?.applicationInfo?.loadLabel(pm)?.toString()
                            } else {
                                null
                            }
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            ""
                        }
                    } else {
                        ""
                    }
                    intent.putExtra("package_label", label)
                }
                "vivo" -> intent = appContext?.packageManager
                    ?.getLaunchIntentForPackage("com.iqoo.secure")
                else -> {
                    intent =
                        Intent("android.intent.action.POWER_USAGE_SUMMARY").apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                }
            }
            Log.d("OSHelper", Build.MANUFACTURER)
            // A launch happens only when the intent exists, appContext and its package manager
            // exist, and some activity resolves it; for vivo the intent is null when
            // com.iqoo.secure has no launch intent.
            if (null != intent && null != appContext && null != appContext?.packageManager && appContext?.packageManager!!.resolveActivity(
                    intent, 0
                ) != null
            ) {
                try {
                    intent.let { appContext?.startActivity(it) }
                    goIntent = true
                } catch (e: java.lang.Exception) {
                    goIntent = false
                }
            }
        }
        if (!goIntent) showToast("该设备无法设置,请到其他权限设置")
    }

    fun noBatteryOpt(view: View) {
        // Shows a toast when the app is already exempt; otherwise asks for the exemption.
        if (AutoStartHelper.isIgnoringBatteryOptimizations()) showToast("已经开启优化")
        else AutoStartHelper.requestIgnoreBatteryOptimizations()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_white_list)
        // 白色状态栏，6.0 及以上使用深色状态栏图标
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = resources.getColor(android.R.color.white)
        // Dark status bar icons exist only from 6.0, so older versions recolor the bar with the
        // shadow color and do not use a white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.statusBarColor = Colors.SHADOW_COLOR
        }
        // The back icon closes this screen.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the request comes back each time the user returns without
        // granting it.
        if (!AutoStartHelper.isIgnoringBatteryOptimizations()) AutoStartHelper.requestIgnoreBatteryOptimizations()

    }
}
