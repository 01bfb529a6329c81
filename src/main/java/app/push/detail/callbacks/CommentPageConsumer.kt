/*
 * Applies one page of comments to MyPushDetailInfoActivity's list. Page 1 replaces the adapter
 * data and toggles the empty view, while later pages append. The page counters then set the
 * activity's hasMore flag and end or complete the adapter's load-more. A nonzero code shows the
 * server msg instead.
 */
package app.push.detail.callbacks

import app.ext.setVisible
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.media.showToast
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.bean.PushCommentBean
import com.meldalia.videochat2.activity.mine.push.MyPushDetailInfoActivity
import io.reactivex.functions.Consumer

class CommentPageConsumer(private val activity: MyPushDetailInfoActivity, private val pageNum: Int) : Consumer<Any> {
    override fun accept(o: Any) {
        val bean = o as PushCommentBean
        // The refresh spinner stops before the code check, so it also stops on a failed response.
        activity.findViewById<SwipeRefreshLayout>(R.id.srl).apply { isRefreshing = false }
        if (bean.code == 0) {
            val page = bean.page
            // Example: pageNum 1 with an empty list shows emptyView, and pageNum 2 always hides
            // it.
            if (pageNum == 1) {
                activity.emptyView.setVisible(page.list.isEmpty())
                MyPushDetailInfoActivity.getAdapter(activity).setNewData(page.list as MutableList<Any?>)
            } else {
                activity.emptyView.setVisible(false)
                MyPushDetailInfoActivity.getAdapter(activity).addData(page.list)
            }
            // Example: totalPage 3 with currPage 3 means no more pages, while currPage 2 keeps
            // load-more enabled.
            if (page.totalPage <= page.currPage) {
                activity.run {
                    hasMore = false
                    MyPushDetailInfoActivity.getAdapter(this).loadMoreEnd()
                }
            } else {
                activity.run {
                    hasMore = true
                    MyPushDetailInfoActivity.getAdapter(this).loadMoreComplete()
                }
            }
        } else showToast(activity, bean.msg)
    }
}
