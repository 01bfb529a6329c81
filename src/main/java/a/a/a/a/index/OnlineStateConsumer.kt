/*
 * Applies online-state events from the bus by overwriting the shared App.isOnline flag and
 * restyling the fragment's tvSwitch background, label and left icon to match, using the same
 * resources as SwitchResultConsumer.
 */
package a.a.a.a.index

import app.event.OnlineEvent
import app.media.setDrawableLeft
import com.meldalia.videochat2.App
import com.meldalia.videochat2.tongxiang.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_index.*

class OnlineStateConsumer(private val owner: IndexFragment) : Consumer<OnlineEvent> {
  override fun accept(it: OnlineEvent) {
    App.isOnline = it.online
    owner.tvSwitch.run {
      setBackgroundResource(if (App.isOnline) R.drawable.shape_online else R.drawable.shape_offline)
      text = if (App.isOnline) "在线" else "离线"
      setDrawableLeft(if (App.isOnline) R.drawable.ic_online else R.drawable.ic_offline)
    }
  }
}
