/*
 * Shows the user's credit score and a paged list of score records, one month at a time. onCreate
 * sets up the month header, the adapter and swipe refresh, then loads page 1 of the current month.
 * Month changes, pull-to-refresh and the adapter's load-more all go through loadHistory, and they
 * share the page, queryDate and hasMore fields with it. Each response either replaces the list
 * (page 1) or appends to it, and sets hasMore from the server's page counts.
 */
package com.meldalia.videochat2.activity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ext.toJson
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lzy.okgo.model.HttpParams
import com.meldalia.videochat2.activity.BaseActivity
import com.meldalia.videochat2.bean.CreditHistoryBean
import com.meldalia.videochat2.bean.TotalScoreBean
import com.meldalia.videochat2.bean.user
import com.meldalia.videochat2.tongxiang.R as TongxiangR
import app.main.ApiConfig
import net.rx.HttpApi
import net.log.AppLogger
import io.reactivex.disposables.Disposable
import java.util.Calendar

class CreditActivity : BaseActivity(),View.OnClickListener {
    /**
     * Created in onCreate before the first loadHistory call, because the response callbacks write
     * into it.
     */
    private lateinit var historyAdapter: CreditHisAdapter
    /**
     * Holds only the latest history request, so it can be cancelled when a new one starts or the
     * screen is destroyed.
     */
    private var requestDisposable: Disposable? = null
    /**
     * Set by each successful response; the load-more listener asks for the next page only while it
     * is true.
     */
    private var hasMore = false
    private var calendar: Calendar = Calendar.getInstance()
    /**
     * Page last asked for; reset to 1 on refresh or month change, and stepped back when a later
     * page fails.
     */
    private var page = 1
    /**
     * Month sent as queryMonth, in "year-MM" form built from calendar.
     */
    private var queryDate = ""
    private fun loadHistory(page: Int, queryDate: String) {
        // Cancels the previous request, so a slower, older response cannot overwrite or append to
        // the list after a refresh or month switch.
        requestDisposable?.dispose()
        val srl = findViewById<SwipeRefreshLayout>(com.meldalia.videochat2.tongxiang.R.id.srl)
        srl.isRefreshing = true
        requestDisposable = HttpApi.postJsonObservable(
            ApiConfig.scoreListUrl,
            // request body built from the parameter map
            mapOf(
                    "limit" to 10,
                    "page" to page,
                    "queryMonth" to queryDate,
                    "lawyerId" to user()?.id
                ).toJson(), CreditHistoryBean::class.java
        ).subscribe(
            { b: CreditHistoryBean? ->
                val srl1 = findViewById<SwipeRefreshLayout>(com.meldalia.videochat2.tongxiang.R.id.srl)
                srl1.isRefreshing = false
                // A missing body or page leaves the list as it is, with the spinner already
                // stopped.
                val pageBean = b?.page ?: return@subscribe
                val tvCurrentMonthScore = findViewById<TextView>(com.meldalia.videochat2.tongxiang.R.id.tvCurrentMonthScore)
                tvCurrentMonthScore.text = "当月合计：${b.scoreTotal}"
                // Uses the page argument, not the field, so the branch matches the page this
                // request asked for.
                if (page == 1) {
                    historyAdapter.setNewData(pageBean.list)
                } else {
                    historyAdapter.addData(pageBean.list ?: arrayListOf())
                }
                // Example: totalPage 3 and currPage 3 ends loading more; currPage 2 keeps hasMore
                // true so the footer can ask for page 3.
                if (pageBean.totalPage <= pageBean.currPage) {
                    hasMore = false
                    historyAdapter.loadMoreEnd()
                } else {
                    hasMore = true
                    historyAdapter.loadMoreComplete()
                }
            }
        ) {
            val srl2 = findViewById<SwipeRefreshLayout>(com.meldalia.videochat2.tongxiang.R.id.srl)
            srl2.isRefreshing = false
            // A failed later page is asked again from the footer.
            if (page > 1) { this.page = page - 1; historyAdapter.loadMoreFail() }
            AppLogger.log(Log.ERROR, "ConsultHistoryPresenter", "ConsultHistoryPresenter Credit Err", it)
        }
    }

    // add: true steps one month back, false one month forward
    private fun changeMonth(add: Boolean) {
        // Calendar.add carries across years, so stepping back from MONTH 0 lands on MONTH 11 of
        // the previous year.
        calendar.add(Calendar.MONTH, if (add) -1 else 1)
        findViewById<TextView>(com.meldalia.videochat2.tongxiang.R.id.tvMonth).text = "${calendar[Calendar.MONTH] + 1}月 , "
        findViewById<TextView>(com.meldalia.videochat2.tongxiang.R.id.tvYear).text = calendar[Calendar.YEAR].toString()
        page = 1
        // MONTH is zero-based, hence the +1; %02d pads it, so MONTH 8 of year Y becomes "Y-09".
        queryDate = String.format("%d-%02d", calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1)
        loadHistory(page, queryDate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.meldalia.videochat2.tongxiang.R.layout.acty_credit)
        // A missing or empty "score" extra shows "0".
        findViewById<TextView>(com.meldalia.videochat2.tongxiang.R.id.tvCredit).text = intent.getStringExtra("score").takeIf { !it.isNullOrEmpty() }
            ?: "0"
        findViewById<ImageView>(com.meldalia.videochat2.tongxiang.R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(com.meldalia.videochat2.tongxiang.R.id.ivPre).setOnClickListener(this)
        findViewById<ImageView>(com.meldalia.videochat2.tongxiang.R.id.ivNext).setOnClickListener(this)
        findViewById<TextView>(com.meldalia.videochat2.tongxiang.R.id.tvRule).setOnClickListener(this)

        Calendar.getInstance().let { c ->
            findViewById<TextView>(com.meldalia.videochat2.tongxiang.R.id.tvMonth).text = "${c[Calendar.MONTH] + 1}月 , "
            findViewById<TextView>(com.meldalia.videochat2.tongxiang.R.id.tvYear).text = c[Calendar.YEAR].toString()
            queryDate = String.format("%d-%02d", c[Calendar.YEAR], c[Calendar.MONTH] + 1)
            // Keeping this instance makes changeMonth step from the month shown in the header.
            calendar = c
        }
        historyAdapter = CreditHisAdapter(ArrayList()).apply {
            setOnLoadMoreListener({
                if (hasMore) {
                    // ++page raises the field before the call, so the error handler can step it
                    // back.
                    loadHistory(++page, queryDate)
                }
            })
            emptyView = LayoutInflater.from(this@CreditActivity).inflate(
                com.meldalia.videochat2.tongxiang.R.layout.v_empty_ts, null
            ).apply {
                findViewById<TextView>(TongxiangR.id.tvEmpty).run {
                    text = getString(com.meldalia.videochat2.tongxiang.R.string.text_empty_credit)
                    val drawable: Drawable = resources.getDrawable(com.meldalia.videochat2.tongxiang.R.drawable.ic_empty_record, null)
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    setCompoundDrawables(null, drawable, null, null)
                }
            }
        }
        findViewById<RecyclerView>(com.meldalia.videochat2.tongxiang.R.id.rvHis).apply {
            layoutManager = LinearLayoutManager(this@CreditActivity)
            adapter = historyAdapter
        }
        findViewById<SwipeRefreshLayout>(com.meldalia.videochat2.tongxiang.R.id.srl).setOnRefreshListener {
            page = 1
            loadHistory(page, queryDate)
        }
        page = 1
        loadHistory(page, queryDate)
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        Disposable { HttpApi.getObservable(ApiConfig.scoreTotalUrl, HttpParams("lawyerId", user()?.id), TotalScoreBean::class.java).subscribe(
            { s: TotalScoreBean ->
                findViewById<TextView>(com.meldalia.videochat2.tongxiang.R.id.tvCredit).text = s.scoreTotal
            }, { it.printStackTrace() }) }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending history request so its callback does not touch the views of a
        // destroyed screen.
        requestDisposable?.dispose()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            TongxiangR.id.ivBack -> finish()
            // ivNext moves one month forward and ivPre one month back, matching changeMonth's
            // flag.
            TongxiangR.id.ivNext -> changeMonth(false)
            TongxiangR.id.ivPre -> changeMonth(true)
            TongxiangR.id.tvRule -> {
                startActivity(Intent(this, CreditRuleActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
        }
    }
}
