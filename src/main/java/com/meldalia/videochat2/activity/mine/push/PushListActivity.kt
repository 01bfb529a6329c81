/*
 * Shows the current user's push records in a swipe-refresh list. loadPage posts page, limit 10 and
 * the user id as pusher in a JSON body to sharePushListUrl; page 1 comes from onCreate or a swipe,
 * later pages from the adapter's load-more callback while hasMore is true. page and hasMore are
 * fields shared by those callbacks and updated by each reply.
 */
package com.meldalia.videochat2.activity.mine.push

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ext.toJson
import app.main.ApiConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.activity.BaseActivity
import com.meldalia.videochat2.bean.PushDetailBean
import com.meldalia.videochat2.bean.PushListBean
import com.meldalia.videochat2.bean.user
import com.meldalia.videochat2.tongxiang.R
import net.log.AppLogger
import net.rx.HttpApi

/**
 * 我的 -> 推送记录: the lawyer's pushes ten a page; a tap opens PushDetailActivity for that push.
 */
class PushListActivity : BaseActivity() {
    private var page = 1
    private var hasMore = false

    /**
     * Each row shows the areas as its title, the creation time, and the field name as a tag; a
     * null item leaves the row's views untouched.
     */
    private val adapter = object : BaseQuickAdapter<PushDetailBean.Data, BaseViewHolder>(R.layout.item_news, mutableListOf()) {
        override fun convert(helper: BaseViewHolder, item: PushDetailBean.Data?) {
            item?.apply {
                helper.setText(R.id.tvTitle, "区域：$areaNames").setText(R.id.tvTime, createTime).setText(R.id.tvTag, fieldName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_push_detail)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = 1
            loadPage(page)
        }
        adapter.setOnLoadMoreListener {
            if (hasMore) loadPage(++page)
        }
        // The tapped record's id becomes the "id" extra that PushDetailActivity reads.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, PushDetailActivity::class.java).putExtra("id", adapter.data[position].id))
        }
        findViewById<RecyclerView>(R.id.rvPush).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        loadPage(page)
    }

    /**
     * The page parameter shadows the field, so the reply checks the page that was requested, not
     * whatever the field holds by then.
     */
    private fun loadPage(page: Int) {
        val srl = findViewById<SwipeRefreshLayout>(R.id.srl)
        srl.isRefreshing = true
        Disposable {
            HttpApi.postJsonObservable(ApiConfig.sharePushListUrl,
                mapOf("page" to page, "limit" to 10, "pusher" to user()?.id).toJson(), PushListBean::class.java)
                .subscribe({
                    srl.isRefreshing = false
                    // Page 1 replaces the list, later pages append.
                    if (page == 1) adapter.setNewData(it.page.list) else adapter.addData(it.page.list)
                    // Reaching the last page, e.g. currPage 5 of totalPage 5, ends load-more;
                    // currPage 1 of 5 keeps it open.
                    if (it.page.totalPage <= it.page.currPage) {
                        hasMore = false
                        adapter.loadMoreEnd()
                    } else {
                        hasMore = true
                        adapter.loadMoreComplete()
                    }
                }, {
                    // On failure the list is left as it was and only the error is logged.
                    srl.isRefreshing = false
                    AppLogger.log(Log.ERROR, "PushListActivity", "push list error", it)
                })
        }
    }
}
