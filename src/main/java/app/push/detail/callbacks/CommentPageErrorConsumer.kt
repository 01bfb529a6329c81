/*
 * On a failed comment-page request for MyPushDetailInfoActivity, it stops the srl refresh spinner
 * so it does not keep spinning, then toasts the Throwable's message.
 */
package app.push.detail.callbacks

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.media.showToast
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.mine.push.MyPushDetailInfoActivity
import io.reactivex.functions.Consumer

class CommentPageErrorConsumer(private val activity: MyPushDetailInfoActivity) : Consumer<Any> {
    override fun accept(o: Any) {
        val e = o as Throwable
        activity.findViewById<SwipeRefreshLayout>(R.id.srl).apply { isRefreshing = false }
        showToast(activity, e.message)
    }
}
