/*
 * Handles the online-status reply. Code 0 flips App.isOnline, restyles the clicked view and shows
 * a success toast naming the new state; any other code shows the reply's msg and leaves the state
 * as it was.
 */
package a.a.a.a.index

import android.util.Log
import a.a.a.a.index.IndexFragment.SwitchClickListener
import app.media.ToastState
import app.media.setDrawableLeft
import app.media.showToast
import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.videochat2.App
import com.meldalia.videochat2.tongxiang.R
import io.reactivex.functions.Consumer

class SwitchResultConsumer(private val request: SwitchClickListener.SwitchRequest) :
  Consumer<BaseBean> {
  override fun accept(it: BaseBean) {
    if (it.code == 0) {
      // The flag is flipped rather than read from the reply, so it must still hold the value the
      // request was built from.
      App.isOnline = !App.isOnline
      val msg = "已切换为“" + (if (App.isOnline) "在线" else "离线") + "”"
      request.view.run {
        request.view.setDrawableLeft(if (App.isOnline) R.drawable.ic_online else R.drawable.ic_offline)
        request.view.setBackgroundResource(if (App.isOnline) R.drawable.shape_online else R.drawable.shape_offline)
        text = if (App.isOnline) {
          "在线"
        } else {
          "离线"
        }
      }
      Log.d("T222", msg)
      // The icon is swapped only when the toast does not already show the success icon.
      if (ToastState.drawableRes != R.drawable.ic_toast_success) {
        ToastState.drawableRes = R.drawable.ic_toast_success
        ToastState.imageView?.setImageResource(R.drawable.ic_toast_success)
      }
      ToastState.toast?.setText(msg)
      ToastState.toast?.show()
    } else {
      request.listener.fragment.showToast(it.msg)
    }
  }
}
