/*
 * Shows a paged list of articles for the status a subclass returns from getStatus. initData wires
 * swipe-to-refresh, load-more and item clicks into the adapter, then calls refresh; every path
 * loads through loadPage. Page 1 replaces the list, later pages append, and hasMore from each
 * response gates further load-more requests. The field page tracks the last requested page and
 * steps back when a later page fails.
 */
package app.upload.list

import android.util.Log
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.ui.BaseFragment
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.mine.upload.UploadAdapter
import com.meldalia.videochat2.activity.mine.upload.UploadDetailActivity
import com.meldalia.videochat2.bean.ArticleBean
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.layout_upload_list.*
import net.log.AppLogger

abstract class UploadListFragment : BaseFragment() {
    override fun bindLayout(): Int {
        return R.layout.layout_upload_list
    }

    private var page = 1
    private var disposable: Disposable? = null
    /**
     * Stays false until a response reports pages beyond the current one.
     */
    private var hasMore = false

    override fun refresh() {
        // Loads only while the fragment is marked visible to the user.
        if (userVisibleHint) {
            page = 1
            loadPage(page, getStatus())
        }
    }

    override fun initData() {
        srl.setOnRefreshListener {
            page = 1
            AppLogger.log("push", "$this $page ${getStatus()}")
            loadPage(page, getStatus())
        }
        mAdapter = UploadAdapter().apply {
            setOnLoadMoreListener {
                if (hasMore) {
                    // Increments the field before the request, e.g. from 2 to 3.
                    loadPage(++page, getStatus())
                }
            }
            setEmptyView(LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty, null))
            setOnItemClickListener { adapter, _, position ->
                val article = adapter.data[position] as ArticleBean.Article
                AppLogger.log("UploadFragment", article.id.toString())
                UploadDetailActivity.start(requireContext(), article)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mAdapter
        refresh()
    }

    fun loadPage(page: Int, status: Int) {
        // Dropping the earlier request keeps a late response from overwriting newer data.
        disposable?.dispose()
        srl.isRefreshing = true
        disposable = ArticleRepository.getArticles(page, null, status)
            .subscribe({
                srl.isRefreshing = false
                if (it.page != null) {
                    if (page == 1) mAdapter.setNewData(it.page.list)
                    else mAdapter.addData(it.page.list ?: ArrayList())
                    // With totalPage 3 and currPage 3 the footer shows the end; with currPage 2
                    // more can load.
                    if (it.page.totalPage <= it.page.currPage) {
                        hasMore = false
                        mAdapter.loadMoreEnd()
                    } else {
                        hasMore = true
                        mAdapter.loadMoreComplete()
                    }
                }
            }, {
                srl.isRefreshing = false
                // A failed later page is asked again from the footer.
                if (page > 1) { this.page = page - 1; mAdapter.loadMoreFail() }
                AppLogger.log(Log.ERROR, "ConsultHistoryPresenter", "ConsultHistoryPresenter Err", it)
            })
    }

    override fun onDestroyView() {
        // Stops callbacks that would touch srl and the adapter after the view is gone.
        disposable?.dispose()
        super.onDestroyView()
    }

    lateinit var mAdapter: UploadAdapter

    abstract fun getStatus(): Int
}
