/*
 * Applies a page of comments to PushDetailInfoActivity's mAdapter: pageNum 1 replaces the data and
 * any other page appends. It then logs the page counters and compares them to set hasMore and to
 * end or complete load-more. A nonzero code only shows msg.
 */
package app.push.detail.callbacks

import android.util.Log
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.media.showToast
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.bean.PushCommentBean
import com.meldalia.videochat2.activity.mine.push.PushDetailInfoActivity
import io.reactivex.functions.Consumer

class PushCommentPageConsumer(private val activity: PushDetailInfoActivity, private val pageNum: Int) : Consumer<Any> {
    override fun accept(o: Any) {
        val bean = o as PushCommentBean?
        activity.findViewById<SwipeRefreshLayout>(R.id.srl).apply { isRefreshing = false }
        if (bean!!.code == 0) {
            val page = bean.page
            if (pageNum == 1) {
                activity.mAdapter.setNewData(page.list as MutableList<Any?>)
            } else {
                activity.mAdapter.addData(page.list)
            }
            Log.e("TAG", "fetchData: totalPage=" + page.totalPage +" -- currPage=" + page.currPage)
            // Example: totalPage 5 with currPage 5 ends load-more, and an empty result with
            // totalPage 0 and currPage 1 also ends it.
            if (page.totalPage <= page.currPage) {
                activity.run {
                    hasMore = false
                    mAdapter.loadMoreEnd()
                }
            } else {
                activity.run {
                    hasMore = true
                    mAdapter.loadMoreComplete()
                }
            }
        } else showToast(activity, bean.msg)
    }
}
