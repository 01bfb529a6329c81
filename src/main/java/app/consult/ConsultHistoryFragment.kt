/*
 * Shows a calendar and, under it, a paged list of history records for the chosen day, fetched from
 * the server. Picking a date stores it as yyyy-MM-dd in selectedDate, resets page to 1 and loads
 * the first page. Pull-to-refresh and lazyLoad do the same reset through refresh(). Each request
 * runs in addJob, and its result goes to HistorySuccessConsumer and HistoryErrorConsumer along
 * with the fragment and the page. selectedDate is set to today only at the end of initData.
 */
package app.consult

import android.view.LayoutInflater
import android.view.View
import app.ext.setVisible
import app.ext.toJson
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.ApiConfig
import app.main.ui.BaseFragment
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.his.ChatHistoryAdapter
import com.meldalia.videochat2.bean.ConsultHistoryBean
import com.meldalia.videochat2.bean.user
import kotlinx.android.synthetic.main.fragment_consult_history.*
import net.rx.HttpApi
import net.log.AppLogger

class ConsultHistoryFragment : BaseFragment() {

    /**
     * Current page, sent as "page". Date selection and refresh() reset it to 1 before loading.
     */
    var page: Int = 1
    var selectedDate = ""

    /**
     * Lazy, so the adapter is built on first use. requireContext() throws if the fragment is not
     * attached at that point.
     */
    private val adapter by lazy {
        ChatHistoryAdapter().apply {
            setOnLoadMoreListener(LoadMoreListener(this@ConsultHistoryFragment))
            setEmptyView(LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_date, null))
        }
    }

    override fun initData() {
        // Passing an empty map leaves the calendar with no marked dates.
        calendarView.setSchemeDate(mutableMapOf())
        calendarView.setOnYearChangeListener(YearChangeListener)
        tvMonth.text = "${calendarView.curMonth}月 , "
        tvYear.text = "${calendarView.curYear}"
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                calendar?.run {
                    val title = "${year}/${month}/${day}"
                    tvSelectedTime.text = title
                    tvMonth.text = "${month}月 , "
                    tvYear.text = "$year"
                    // For 2024/3/5 this gives "2024-03-05". The title above stays unpadded as
                    // "2024/3/5".
                    selectedDate = String.format("%s-%02d-%02d", year, month, day)
                    // A new date must start from its first page, not from the page reached on the
                    // last date.
                    page = 1
                    loadHistory(page, selectedDate)
                }
            }
        })
        srl.setOnRefreshListener {
            refresh()
        }
        // Pages whichever of the calendar's views is showing (month, or week while shrunk).
        ivNext.setOnClickListener {
            calendarView.scrollToNext(false)
        }
        ivPre.setOnClickListener {
            calendarView.scrollToPre(false)
        }
        // Every layout pass syncs calendarController and the pull icon with calendarLayout.isExpand.
        // The controller update is posted, so it runs after the current pass.
        calendarLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            calendarLayout.post {
                calendarController.setVisible(calendarLayout.isExpand)
            }
            ivPull.setImageResource(if (calendarLayout.isExpand) R.drawable.bg_btn_up else R.drawable.bg_btn_down)
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Flips calendarLayout to the other state depending on isExpand.
        ivPull.setOnClickListener {
            if(calendarLayout.isExpand) calendarLayout.shrink()
            else calendarLayout.expand()
        }
        // On start the title and selectedDate hold today's date, so the first refresh queries
        // today.
        tvSelectedTime.text = "${calendarView.curYear}/${calendarView.curMonth}/${calendarView.curDay}"
        selectedDate = String.format("%s-%02d-%02d", calendarView.curYear, calendarView.curMonth, calendarView.curDay)
    }

    var hasMore = false
    override fun lazyLoad() {
        refresh()
    }

    override fun bindLayout() = R.layout.fragment_consult_history


    object YearChangeListener : CalendarView.OnYearChangeListener {
        override fun onYearChange(year: Int) {
            AppLogger.log("year $year")
        }
    }

    /**
     * Turns on the refresh spinner, then posts JSON with page, queryTime, a limit of 10 and
     * lawyerId. lawyerId is null when user() returns null.
     */
    fun loadHistory(page: Int, date: String) {
        srl.isRefreshing = true
        addJob {
            AppLogger.log("ConsultHistoryPresenter", "fetch $page")
                HttpApi.postJsonObservable(
                    ApiConfig.lawyerVideoListUrl,
                    mapOf("page" to page, "queryTime" to date, "limit" to 10, "lawyerId" to user()?.id).toJson(),
                    ConsultHistoryBean::class.java)
                        .subscribe(HistorySuccessConsumer(this, page), HistoryErrorConsumer(this))
        }
    }

    override fun refresh() {
        page = 1
        loadHistory(page, selectedDate)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Lets code outside the class reach the private adapter. The first call creates it.
         */
        fun getAdapter(f: ConsultHistoryFragment): ChatHistoryAdapter = f.adapter
    }
}
