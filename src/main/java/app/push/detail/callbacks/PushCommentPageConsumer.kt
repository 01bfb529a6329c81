package app.push.detail.callbacks

import android.util.Log
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.media.showToast
import com.meldalia.videochat2.R
import com.meldalia.videochat2.bean.PushCommentBean
import io.reactivex.functions.Consumer

class PushCommentPageConsumer(private val holder: PushCommentPageHolder) : Consumer<Any> {
    override fun accept(o: Any) {
        // The spinner is stopped before the null check, so it also ends when the bean is null or
        // the code is nonzero.
        val bean = o as PushCommentBean?
        holder.activity.findViewById<SwipeRefreshLayout>(R.id.srl).apply { isRefreshing = false }
        if (bean!!.code == 0) {
            val page = bean.page
            // Page 1 replaces the list, later pages append; no empty view is updated here.
            if (holder.page == 1) {
                holder.activity.adapter.setNewData(page.list)
            } else {
                holder.activity.adapter.addData(page.list)
            }
            Log.e("TAG", "fetchData: totalPage=" + page.totalPage +" -- currPage=" + page.currPage)
            // For example, currPage 2 of totalPage 5 keeps load-more open, while 5 of 5 ends it.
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
