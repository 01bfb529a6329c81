/*
 * Applies one page of articles to the fragment's adapter: page 1 replaces the rows and later pages
 * are appended, then hasMore and the footer follow the page counters.
 */
package a.a.a.a.index.field.push

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.bean.ArticleBean
import io.reactivex.functions.Consumer

class ArticleListConsumer<T>(private val owner: PushArticleChooseFragment, private val pageIndex: Int) : Consumer<T> {
    override fun accept(t: T) {
        val result = t as ArticleBean
        owner.requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
        val pageBean = result.page
        // A result with no page only stops the spinner.
        pageBean?.also { page ->
            if (pageIndex == 1) {
                owner.mAdapter.setNewData(page.list)
            } else {
                owner.mAdapter.addData(page.list ?: mutableListOf())
            }
            // currPage 3 of totalPage 3 ends loading; currPage 2 of 3 allows another page.
            if (page.totalPage <= page.currPage) {
                owner.hasMore = false
                owner.mAdapter.loadMoreEnd()
            } else {
                owner.hasMore = true
                owner.mAdapter.loadMoreComplete()
            }
        }
    }
}
