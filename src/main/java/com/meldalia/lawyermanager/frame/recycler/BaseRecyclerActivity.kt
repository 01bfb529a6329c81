/*
 * Base for paged list screens that use the shared recycler layout and a BaseDataPresenter.
 * initViews wires the title bar's back action, a vertical RecyclerView with the subclass adapter,
 * and two refresh layouts. A pull on the SmartRefreshLayout, and each onResume, resets pageIndex
 * to 1 and asks the presenter for that page with queryParams. Load-more on the SmartRefreshLayout
 * only ends its spinner after a short delay.
 */
package com.meldalia.lawyermanager.frame.recycler

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.callback.BaseDataPresenter
import app.ui.base.ErrorView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.meldalia.lawyermanager.R
import com.meldalia.lawyermanager.frame.mvp.MvpTitleActivity
import com.meldalia.lawyermanager.widget.TitleBar
import net.log.AppLogger
import java.util.HashMap
import java.util.LinkedHashMap

abstract class BaseRecyclerActivity : MvpTitleActivity<BaseDataPresenter<ErrorView>, ErrorView>() {

    override fun getLayoutId(): Int = R.layout.recycler_common

    lateinit var mAdapter: BaseQuickAdapter<*, *>

    override fun initViews() {
        (getCachedView(R.id.tb) as TitleBar).setLeftClick { finish() }
        // Runs before createAdapter, so a subclass can set up state its adapter uses.
        initView()
        mAdapter = createAdapter()
        mAdapter.setOnLoadMoreListener(AdapterLoadMoreListener(mAdapter, this))
        getCachedView(R.id.rv)!!.let {
            (it as RecyclerView).layoutManager = LinearLayoutManager(it.context)
            it.adapter = mAdapter
        }
        (getCachedView(R.id.srl) as SwipeRefreshLayout).setOnRefreshListener {
            // The SwipeRefreshLayout does no loading itself: its spinner stops at once unless the
            // SmartRefreshLayout is mid-refresh.
            if ((getCachedView(R.id.smartRefresh) as SmartRefreshLayout).state != RefreshState.Refreshing) {
                (getCachedView(R.id.srl) as SwipeRefreshLayout).isRefreshing = false
            }
        }
        (getCachedView(R.id.smartRefresh) as SmartRefreshLayout).run {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    AppLogger.log("BaseRecyclerFragment", "${this@BaseRecyclerActivity.javaClass.simpleName} refresh....")
                    pageIndex = 1
                    presenter?.onResponse(pageIndex, queryParams)
                }
            })
            // With auto load-more off, loading more starts only on an explicit pull.
            setEnableAutoLoadMore(false)
            setOnLoadMoreListener(LoadMoreFinisher(this))
        }
    }

    abstract fun initView()
    abstract fun createAdapter(): BaseQuickAdapter<*, *>

    var pageIndex = 1
    /**
     * Sent unchanged with every page request; LinkedHashMap keeps the insertion order.
     */
    var queryParams: Map<String, Any> = LinkedHashMap()


    override fun onResume() {
        super.onResume()
        // Returning to the screen always reloads from the first page.
        pageIndex = 1
        presenter?.onResponse(pageIndex, queryParams)
    }

    private var viewCache: HashMap<Int, View>? = null
    override fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        return viewCache?.get(id) ?: findViewById<View>(id).also { viewCache?.put(id, it) }
    }

}
