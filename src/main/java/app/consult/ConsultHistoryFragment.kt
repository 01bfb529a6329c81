package app.consult

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDelegateImpl
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.ApiConfig
import app.main.ui.BaseFragment
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.meldalia.videochat2.R
import com.meldalia.videochat2.activity.his.ChatHistoryAdapter
import com.meldalia.videochat2.bean.ConsultHistoryBean
import com.meldalia.videochat2.bean.user
import f.e.e_2
import kotlinx.android.synthetic.main.fragment_consult_history.*
import net.rx.HttpApi
import net.util.AppLogger

class ConsultHistoryFragment : BaseFragment() {

    private var page: Int = 1
    private var selectedDate = ""

    /**
     * Lazy, so requireContext runs only after the fragment is attached. Load-more asks for page +
     * 1 with the current selected date.
     */
    private val adapter by lazy {
        ChatHistoryAdapter(null, 1).apply {
            setOnLoadMoreListener { loadHistory(page + 1, selectedDate) }
            setEmptyView(LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_date, null))
        }
    }

    override fun initData() {
        // Starts with an empty scheme map, so no days are marked.
        calendarView.setSchemeDate(mutableMapOf())
        calendarView.setOnYearChangeListener(YearChangeListener)
        tvMonth.text = "${calendarView.curMonth}月 , "
        tvYear.text = "${calendarView.curYear}"
        calendarView.setOnCalendarSelectListener(object : CalendarView.e_2 {
            override fun a(calendar: Calendar?) {

            }

            // Selecting a day updates the labels, sets the query date and restarts paging at page
            // 1. Values are zero-padded, so month 3 and day 5 give "-03-05".
            override fun b(calendar: Calendar?, isClick: Boolean) {
                calendar?.run {
                    val title = "${year}/${month}/${day}"
                    tvSelectedTime.text = title
                    tvMonth.text = "${month}月 , "
                    tvYear.text = "$year"
                    selectedDate = String.format("%s-%02d-%02d", year, month, day)
                    page = 1
                    loadHistory(page, selectedDate)
                }
            }
        })
        srl.setOnRefreshListener {
            refresh()
        }
        // Pages whichever of f or c is visible, checked in that order. b is paged when neither is
        // showing.
        ivNext.setOnClickListener {
            if (calendarView.f.visibility == View.VISIBLE) {
                calendarView.f.setCurrentItem(calendarView.f.currentItem + 1, false)
            } else if (calendarView.c.visibility == View.VISIBLE) {
                calendarView.c.setCurrentItem(calendarView.c.currentItem + 1, false)
            } else {
                calendarView.b.setCurrentItem(calendarView.b.currentItem + 1, false)
            }
        }
        ivPre.setOnClickListener {
            if (calendarView.f.visibility == View.VISIBLE) {
                calendarView.f.setCurrentItem(calendarView.f.currentItem - 1, false)
            } else if (calendarView.c.visibility == View.VISIBLE) {
                calendarView.c.setCurrentItem(calendarView.c.currentItem - 1, false)
            } else {
                calendarView.b.setCurrentItem(calendarView.b.currentItem - 1, false)
            }
        }
        // Every layout pass syncs calendarController and the pull icon with calendarLayout.d().
        // The controller update is posted, so it runs after the current pass.
        calendarLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            calendarLayout.post {
                AppCompatDelegateImpl.i.e2(calendarController, calendarLayout.d())
            }
            ivPull.setImageResource(if (calendarLayout.d()) R.drawable.bg_btn_up else R.drawable.bg_btn_down)
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Flips calendarLayout to the other state depending on d().
        ivPull.setOnClickListener {
            if(calendarLayout.d()) calendarLayout.g()
            else calendarLayout.b()
        }
        tvSelectedTime.text = "${calendarView.curYear}/${calendarView.curMonth}/${calendarView.curDay}"
        // The initial query date is today, in the same padded format the select listener uses.
        selectedDate = String.format("%s-%02d-%02d", calendarView.curYear, calendarView.curMonth, calendarView.curDay)
    }

    var initialized = false
    /**
     * The first load goes through refresh, so it starts at page 1 with the current date.
     */
    override fun lazyLoad() {
        refresh()
    }

    override fun bindLayout() = R.layout.fragment_consult_history


    object YearChangeListener : CalendarView.j {
        override fun a(year: Int) {
            AppLogger.logUntagged("year $year")
        }
    }

    /**
     * Turns the refresh spinner on before the request. Each page asks for 10 items for the current
     * user id, which may be null.
     */
    fun loadHistory(page: Int, date: String) {
        srl.isRefreshing = true
        addJob {
            AppLogger.log("ConsultHistoryPresenter", "fetch $page")
                HttpApi.postJsonObservable(
                    ApiConfig.Endpoints.lawyerVideoListUrl,
                    AppCompatDelegateImpl.i.n2(e_2.j("page" to page, "queryTime" to date, "limit" to 10, "lawyerId" to user()?.id)),
                    ConsultHistoryBean::class.java)
                        .subscribe(HistorySuccessConsumer(this), HistoryErrorConsumer(this))
        }
    }

    /**
     * Pull-to-refresh and the first load both restart paging at page 1 for the selected date.
     */
    private fun refresh() {
        page = 1
        loadHistory(page, selectedDate)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
