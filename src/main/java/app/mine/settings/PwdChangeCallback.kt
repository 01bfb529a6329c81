package app.mine.settings

import app.media.showToast
import app.prefs.SpUtils
import com.meldalia.videochat2.activity.mine.PwdActivity
import com.meldalia.videochat2.bean.SimpleBean
import io.reactivex.functions.Consumer

/**
 * Code 0 stores the new password for PwdActivity's local check and closes the screen; any other
 * code shows the server's message.
 */
class PwdChangeCallback(private val activity: PwdActivity) : Consumer<SimpleBean> {
    override fun accept(bean: SimpleBean) {
        if (bean.code == 0) {
            SpUtils.getDefault().prefs.edit().putString("password", activity.newPassword).apply()
            activity.finish()
        } else showToast(activity, bean.msg)
    }
}
