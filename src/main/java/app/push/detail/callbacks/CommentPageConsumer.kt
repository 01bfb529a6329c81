package app.push.detail.callbacks

import androidx.appcompat.app.AppCompatDelegateImpl
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.media.showToast
import com.meldalia.videochat2.R
import com.meldalia.videochat2.bean.PushCommentBean
import io.reactivex.functions.Consumer

/**
 * Handles one page of comments; o must be a PushCommentBean or the cast throws.
 */
class CommentPageConsumer(private val holder: CommentPageHolder) : Consumer<Any> {
    override fun accept(o: Any) {
        val bean = o as PushCommentBean
        // Stopped before the code check, so the spinner also ends when the server reports an
        // error.
        holder.activity.findViewById<SwipeRefreshLayout>(R.id.srl).apply { isRefreshing = false }
        if (bean.code == 0) {
            val page = bean.page
            // Page 1 replaces the list and passes whether it came back empty; later pages append
            // and pass false.
            if (holder.page == 1) {
                AppCompatDelegateImpl.i.v2(holder.activity.emptyView, page.list.isEmpty())
                holder.activity.adapter.setNewData(page.list)
            } else {
                AppCompatDelegateImpl.i.v2(holder.activity.emptyView, false)
                holder.activity.adapter.addData(page.list)
            }
            // Reaching the last page ends load-more; e.g. currPage 3 of totalPage 3 sets hasMore
            // false.
            if (page.totalPage <= page.currPage) {
                holder.activity.run {
                    hasMore = false
                    adapter.loadMoreEnd()
                }
            } else {
                holder.activity.run {
                    hasMore = true
                    adapter.loadMoreComplete()
                }
            }
        } else showToast(holder.activity, bean.msg)
    }
}
