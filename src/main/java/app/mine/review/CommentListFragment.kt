/*
 * Loads comments page by page from lawyerCommentListUrl filled with the current user's id, showing
 * page 1 on refresh or swipe and the next page when the adapter asks for more. page and hasMore
 * are shared by the listeners and loadPage: each reply sets hasMore from totalPage and currPage,
 * and load-more only requests while it is true. The swipe indicator turns on for every request and
 * off on success or failure.
 */
package app.mine.review

import android.util.Log
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.ApiConfig
import app.main.ui.BaseFragment
import com.lzy.okgo.model.HttpParams
import com.meldalia.videochat2.activity.mine.comment.CommentAdapter
import com.meldalia.videochat2.bean.CommentBean
import com.meldalia.videochat2.bean.user
import com.meldalia.videochat2.tongxiang.R
import net.log.AppLogger
import net.rx.HttpApi

/**
 * One tab of CommentActivity: the lawyer's comments whose review status is the "argument_status"
 * argument, ten a page.
 */
class CommentListFragment : BaseFragment() {
    /**
     * Read on first use, so the arguments bundle must be set before refresh runs; requireArguments
     * throws if there is none.
     */
    private val status by lazy { requireArguments().getInt("argument_status") }
    private val adapter = CommentAdapter()
    private var page = 1
    private var hasMore = false

    override fun bindLayout(): Int = R.layout.layout_upload_list

    override fun refresh() {
        // Only the visible tab reloads.
        if (userVisibleHint) {
            page = 1
            loadPage(page)
        }
    }

    override fun initData() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = 1
            loadPage(page)
        }
        adapter.setOnLoadMoreListener {
            // ++page moves the field before the call; after page 1 the field becomes 2 and page 2
            // is requested, and it stays 2 even if that request fails.
            if (hasMore) loadPage(++page)
        }
        adapter.setEmptyView(LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty, null))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        refresh()
    }

    private fun loadPage(page: Int) {
        val srl = requireView().findViewById<SwipeRefreshLayout>(R.id.srl)
        srl.isRefreshing = true
        val params = HttpParams("reviewStatus", status.toString())
        params.put("page", page)
        params.put("limit", 10)
        addJob {
            HttpApi.getObservable(String.format(ApiConfig.lawyerCommentListUrl, user()?.id), params, CommentBean::class.java)
                .subscribe({
                    srl.isRefreshing = false
                    // Page 1 replaces the list, later pages append.
                    if (page == 1) adapter.setNewData(it.page.list) else adapter.addData(it.page.list)
                    // Example: currPage 3 of totalPage 3 ends loading; currPage 2 of 3 keeps it
                    // open for page 3.
                    if (it.page.totalPage <= it.page.currPage) {
                        hasMore = false
                        adapter.loadMoreEnd()
                    } else {
                        hasMore = true
                        adapter.loadMoreComplete()
                    }
                }, {
                    srl.isRefreshing = false
                    AppLogger.log(Log.ERROR, "CommentListFragment", "comment list error", it)
                })
        }
    }
}
