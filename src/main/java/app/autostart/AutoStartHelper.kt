package app.autostart

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Log

/**
 * Holds shared state in appContext, which must be set before any method here runs. While it is
 * null, the OPPO, vivo and smartisan lookups give null and the battery check returns false on M
 * and later.
 */
object AutoStartHelper {
    var appContext : Context? = null

    val startupComponents = arrayOf(
        "com.coloros.safecenter/.permission.startup.FakeActivity",
        "com.coloros.safecenter/.permission.startupapp.StartupAppListActivity",
        "com.coloros.safecenter/.permission.startupmanager.StartupAppListActivity",
        "com.coloros.safecenter/.permission.startupapp.StartupAppListActivity",
        "com.coloros.safe/.permission.startup.StartupAppListActivity",
        "com.coloros.safe/.permission.startupmanager.StartupAppListActivity",
        "com.coloros.safecenter/.permission.startupapp.startupmanage",
        "com.coloros.safecenter/.permission.startsettings",
        "com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity.Startupmanager",
        "com.coloros.safecenter/.FakeActivity",
        "com.coloros.phonemanager/.FakeActivity"
    )

    /**
     * Returns this manufacturer's autostart settings screen. Returns null when Build.MANUFACTURER
     * matches none of the exact, case-sensitive names below.
     */
    fun getAutoStartIntent(): Intent? {
        var intent: Intent? = null
        when (android.os.Build.MANUFACTURER) {
            "Xiaomi" -> {
                intent = Intent()
                intent.component = ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"
                )
            }
            "OPPO" -> {
                // Use the first startup manager component that resolves on this device
                var index = 0
                val count = startupComponents.size
                // The order of startupComponents sets priority. If no entry resolves, intent stays
                // null.
                while (index < count) {
                    val startIntent = Intent()
                    startIntent.component = ComponentName.unflattenFromString(
                       startupComponents[index]
                    )
                    // Lets the intent be started from a non-activity context such as appContext.
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val isSuccessful = appContext?.packageManager?.resolveActivity(startIntent, 0) != null
                    if (isSuccessful) {
                        println(startupComponents[index])
                        intent = startIntent
                        break
                    }
                    index++
                }
            }
            "vivo" -> {
                // Null when no launch activity exists for that package.
                intent = appContext?.getPackageManager()?.getLaunchIntentForPackage("com.iqoo.secure")
            }
            "Letv" -> {
                intent = Intent()
                intent.component = ComponentName(
                    "com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.AutobootManageActivity"
                )
            }
            "Honor" -> {
                intent = Intent()
                intent.component = ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/.optimize.process.ProtectActivity"
                )
            }
            "ulong" -> {
                intent = Intent()
                intent.component =
                    ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity")
            }
            "samsung" -> {
                intent = Intent()
                intent.component =
                    ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity")
            }
            "HUAWEI" -> {
                intent = Intent()
                intent.component = ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"
                )
            }
            "Meizu" -> {
                intent = Intent()
                intent.component =
                    ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity")
            }
            "smartisan" -> {
                intent = appContext?.packageManager?.getLaunchIntentForPackage("com.smartisanos.security")
            }
        }
        Log.d("OSHelper", android.os.Build.MANUFACTURER)
        return intent
    }

    fun requestIgnoreBatteryOptimizations() {
        // Battery optimisation exemptions exist only from API 23 (M). Below that, nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent()
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setData(Uri.parse("package:${appContext?.packageName}"))
                if (appContext?.packageManager?.resolveActivity(intent, 0) != null) { // 查看是否有能处理该 intent 的 activity
                    appContext?.startActivity(intent)
                }
        }
    }

    fun isIgnoringBatteryOptimizations(): Boolean {
        var isIgnoring = true
        // Below M there is no battery optimisation, so the app counts as already exempt and true
        // is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val powerManager: PowerManager? = (appContext?.getSystemService(Context.POWER_SERVICE)) as PowerManager?
            isIgnoring = powerManager?.isIgnoringBatteryOptimizations(appContext?.packageName) == true
        }
        return isIgnoring
    }

}
