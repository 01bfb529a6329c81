/*
 * Success handler for one history page. It casts the value to ConsultHistoryBean, stops the
 * spinner, fills the fragment's adapter, and sets hasMore and the footer state that
 * LoadMoreListener checks before asking for the next page.
 */
package app.consult

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.bean.ConsultHistoryBean
import io.reactivex.functions.Consumer
import net.log.AppLogger

class HistorySuccessConsumer(private val fragment: ConsultHistoryFragment, private val pageNum: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        val response = t as ConsultHistoryBean
        this.fragment.requireView().findViewById<SwipeRefreshLayout>( R.id.srl).setRefreshing(false)
        AppLogger.debug("ConsultHistoryPresenter", "ConsultHistoryPresenter Err $response")
        response.page?.let {
            // Page 1 replaces the list, which covers a refresh, and later pages append, with a
            // null list appending nothing.
            if (this.pageNum == 1) {
                ConsultHistoryFragment.getAdapter(this.fragment).setNewData(it.list)
            } else {
                ConsultHistoryFragment.getAdapter(this.fragment).addData(it.list ?: ArrayList())
            }
            // Clearing hasMore once currPage reaches totalPage stops LoadMoreListener from
            // requesting further pages.
            if (it.totalPage <= it.currPage) {
                this.fragment.hasMore = false
                ConsultHistoryFragment.getAdapter(this.fragment).loadMoreEnd()
            } else {
                this.fragment.hasMore = true
                ConsultHistoryFragment.getAdapter(this.fragment).loadMoreComplete()
            }
        }
    }
}
