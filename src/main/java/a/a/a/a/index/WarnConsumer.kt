/*
 * Stores the warning data on success and fills both lists for the 全市 area code; otherwise it shows
 * the server message.
 */
package a.a.a.a.index

import app.media.showToast
import com.meldalia.videochat2.bean.WarnBean
import io.reactivex.functions.Consumer

class WarnConsumer(private val owner: IndexFragment) : Consumer<WarnBean> {
  override fun accept(it: WarnBean) {
    if (it.code == 0) {
      // Assigned before refreshAdapters, whose isInitialized check would otherwise return without
      // changing anything.
      owner.warnBean = it
      IndexFragment.refreshAdapters(owner, "330483000000")
    } else {
      owner.showToast(it.msg)
    }
  }
}
