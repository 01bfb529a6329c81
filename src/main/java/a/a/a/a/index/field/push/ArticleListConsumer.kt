package a.a.a.a.index.field.push

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldalia.videochat2.R
import com.meldalia.videochat2.bean.ArticleBean
import io.reactivex.functions.Consumer

class ArticleListConsumer<T>(private val owner: PushLoader) : Consumer<T> {
    override fun accept(t: T) {
        val result = t as ArticleBean
        // The spinner stops even when the response has no page.
        owner.parent.requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
        val pageBean = result.page
        // A null page leaves the list and hasMore unchanged.
        pageBean?.also { page ->
            if (owner.pageIndex == 1) {
                owner.parent.adapter.setNewData(page.list)
            } else {
                // A null list on a later page appends nothing instead of failing.
                owner.parent.adapter.addData(page.list ?: mutableListOf())
            }
            if (page.totalPage <= page.currPage) {
                owner.parent.hasMore = false
                owner.parent.adapter.loadMoreEnd()
            } else {
                owner.parent.hasMore = true
                owner.parent.adapter.loadMoreComplete()
            }
        }
    }
}
