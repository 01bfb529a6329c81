package app.data.json

import android.app.Activity
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.autostart.Colors

object StatusBarUtil {
    /**
     * Status bar color for systems without dark status bar icons (below Android 6): the shadow
     * tint, dark enough for the white icons to show.
     */
    val statusBarColor: Int = Colors.SHADOW_COLOR

    fun setColor(activity: Activity, @ColorRes colorRes: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }
}
