/*
 * Shows a paged, tickable list of push content for the activity's field and one source module, and
 * keeps the ids of ticked rows for readers through SelectionHolder. initData wires up swipe
 * refresh, load more and row ticking, then calls refresh. Each of these paths goes through
 * loadPage, which posts the page request and then replaces or appends rows. Subclasses change only
 * getSourceModule, whose value is sent with every request.
 */
package a.a.a.a.index.field.push

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.ApiConfig
import app.main.ui.BaseFragment
import app.media.showToast
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.index.push.choose.PushArticleChooseActivity
import com.meldalia.videochat2.activity.index.push.choose.PushContentAdapter
import com.meldalia.videochat2.bean.PushContentBean
import net.rx.HttpApi
import app.ext.toJson
import net.log.AppLogger

open class PushFragment : BaseFragment(), SelectionHolder {
    private lateinit var adapter: PushContentAdapter
    private val selectedIds = mutableSetOf<Int>()
    /**
     * Resolved on first use, so the fragment must sit in a PushArticleChooseActivity before its
     * first load, or the cast throws.
     */
    private val fieldId: Int by lazy { (activity as PushArticleChooseActivity).fieldId }
    /**
     * Last page requested: load more increments it before asking, and a failed later page steps it
     * back.
     */
    private var pageNumber = 1
    /**
     * Set by each successful page; load more only sends a request while this is true.
     */
    private var hasMore = false

    /**
     * The base class sends 0, and the subclasses return 1, 2 or 3.
     */
    open fun getSourceModule(): Int = 0

    override fun bindLayout(): Int = R.layout.fragment_push_content

    override fun refresh() {
        // Only the visible fragment reloads, so hidden tabs stay as they are.
        if (userVisibleHint) {
            selectedIds.clear()
            pageNumber = 1
            loadPage(1)
        }
    }

    /**
     * Returns the live set, so readers see later ticks and clears.
     */
    override fun getSelectedIds(): MutableSet<Int> = selectedIds

    override fun initData() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            // The reloaded rows come unticked, so the ticked ids go too.
            selectedIds.clear()
            pageNumber = 1
            loadPage(1)
        }
        adapter = PushContentAdapter().also { adapter ->
            adapter.setOnLoadMoreListener {
                if (hasMore)
                    // Prefix increment: after page 1 this asks for page 2.
                    loadPage(++pageNumber)
            }
            adapter.setEmptyView(LayoutInflater.from(requireContext()).inflate(R.layout.empty_push_content, null))

            // Flips the row's state, keeps selectedIds in step with it, and redraws only that row.
            adapter.setOnItemChildClickListener { _, _, position ->
                adapter.data[position].also {
                    it.state = !it.state
                    if (it.state) {
                        selectedIds.add(it.id)
                    } else {
                        selectedIds.remove(it.id)
                    }
                    AppLogger.log("pushData state ${adapter.data} $position")
                    adapter.notifyItemChanged(position)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        refresh()
    }

    private fun loadPage(pageIndex: Int) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = true
        addJob {
            // Each request asks for 10 rows of the given page.
            HttpApi.postJsonObservable(
                    ApiConfig.shareFieldContentsUrl,
                    mapOf(
                            "page" to pageIndex,
                            "limit" to 10,
                            "fieldId" to fieldId,
                            "sourceModule" to getSourceModule()
                    ).toJson(),
                    PushContentBean::class.java
            ).subscribe({
                // The spinner stops on any reply, whatever its code.
                requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
                if (it.code == 0) {
                    val page = it.page
                    if (pageIndex == 1) {
                        adapter.setNewData(page.list)
                        AppLogger.log("pushData new $pageIndex   ${adapter.data}")
                    } else {
                        adapter.addData(page.list)
                        AppLogger.log("pushData add $pageIndex   ${adapter.data}")
                    }
                    // currPage 2 of totalPage 5 keeps load more on; currPage 5 of 5 ends it.
                    if (page.totalPage <= page.currPage) {
                        hasMore = false
                        adapter.loadMoreEnd()
                    } else {
                        hasMore = true
                        adapter.loadMoreComplete()
                    }
                } else {
                    showToast(this, it.msg)
                    // A refused later page is asked again from the footer.
                    if (pageIndex > 1) { pageNumber = pageIndex - 1; adapter.loadMoreFail() }
                }
            },
                    { e ->
                        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
                        // Failing page 3 sets pageNumber to 2, so the footer's retry increments
                        // back to 3.
                        if (pageIndex > 1) { pageNumber = pageIndex - 1; adapter.loadMoreFail() }
                        showToast(this, e.message)
                    }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
