/*
 * Shows a paged list of leave-message consultations for the current user's id, loaded ten at a
 * time by POST. The list reloads on every resume, pull-to-refresh or refresh call. loadPage keeps
 * at most one request in subscription, replaces the rows for page 1 and appends them for later
 * pages, then sets hasMore and the footer from currPage and totalPage. A tap on a row opens
 * MessageActivity, and a tap on a child view shows a dialog.
 */
package app.consult

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import app.ext.toJson
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.ApiConfig
import app.main.ui.BaseFragment
import app.dialog.IosChoose3Dialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.his.LeaveMsgAdapter
import com.meldalia.videochat2.activity.his.history.MessageActivity
import com.meldalia.videochat2.bean.LeavePageBean
import com.meldalia.videochat2.bean.toMsgExtra
import com.meldalia.videochat2.bean.user
import io.reactivex.disposables.Disposable
import net.rx.HttpApi
import net.log.AppLogger

class LeaveMessageFragment : BaseFragment() {

    companion object {
        fun getAdapter(f: LeaveMessageFragment): LeaveMsgAdapter = f.leaveMsgAdapter
    }

    private lateinit var leaveMsgAdapter: LeaveMsgAdapter
    private var page = 1 // 初始页面为1
    private var hasMore = false // 是否还有下一页
    /**
     * The single in-flight request, disposed before each new load and in onStop.
     */
    private var subscription: Disposable? = null

    override fun bindLayout(): Int {
        return R.layout.fragment_leave_msg
    }

    /**
     * Resets page so that later load-more requests count up again from 1.
     */
    override fun refresh() {
        page = 1
        loadPage(1)
    }

    override fun initData() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener { page = 1;loadPage(1) }
        leaveMsgAdapter = LeaveMsgAdapter().apply {
            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    // ++page advances the counter before the call, so page always names the last
                    // page requested; from page 2 this asks for page 3.
                    if (hasMore) {
                        loadPage(++page)
                    }
                }
            })
            // Opens MessageActivity with the row's converted extra under the key "msg", adding
            // FLAG_ACTIVITY_NEW_TASK to the intent.
            setOnItemClickListener { adapter, view, position ->
                val leaveMsg = getAdapter(this@LeaveMessageFragment).data[position]
                val msgExtra = leaveMsg.toMsgExtra()
                val context = requireContext()
                val intent = Intent(context, MessageActivity::class.java)
                intent.putExtra("msg", msgExtra)
                context.apply {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                AppLogger.debug("LeaveMsgFragment", getAdapter(this@LeaveMessageFragment).data[position].toString())
            }
            emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.view_empty, null)
            setOnItemChildClickListener { adapter, view, position ->
                val leaveMsg = adapter.data[position] as LeavePageBean.LeaveMsg
                // The dialog shows the row's satisfaction and adoption strings on two indented
                // lines.
                IosChoose3Dialog.newInstance("        满意度：" + leaveMsg.getSatisfactionString() + "\n" + "        采纳度：" + leaveMsg.getAdoptionString(), true).show(childFragmentManager, "choose")
                AppLogger.debug("LeaveMsgFragment", leaveMsg.id.toString())
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = leaveMsgAdapter
        }
    }

    fun loadPage(pageNum: Int) {
        // Dropping the previous request means only the newest load updates the list, for example a
        // pull-to-refresh made during a load-more.
        subscription?.dispose()
        val url = ApiConfig.leaveMessageLawyerListUrl
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = true
        // The body sends page, a limit of 10 and lawyerId, which is null when user() returns null.
        val ob = HttpApi.postJsonObservable(url, mutableMapOf("page" to pageNum, "limit" to 10, "lawyerId" to user()?.id).toJson(), LeavePageBean::class.java)
        subscription = ob.subscribe({ response ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            // Shows 0 when the response carries no page.
            requireView().findViewById<TextView>(R.id.tvCount).text = "共咨询${response.page?.totalCount ?: 0}次"
            response.page?.let {
                if (pageNum == 1) {
                    getAdapter(this).setNewData(it.list)
                } else {
                    getAdapter(this).addData(it.list ?: ArrayList())
                }
                // With totalPage 3 and currPage 3 this ends paging; at currPage 2 hasMore stays
                // true.
                if (it.totalPage <= it.currPage) {
                    hasMore = false
                    getAdapter(this).loadMoreEnd()
                } else {
                    hasMore = true
                    getAdapter(this).loadMoreComplete()
                }
            }
        }, {
            // If page 3 fails, page drops back to 2, so the next footer request increments it to 3
            // again; a failed page 1 only stops the spinner.
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            // A failed later page is asked again from the footer.
            if (pageNum > 1) { page = pageNum - 1; getAdapter(this).loadMoreFail() }
            AppLogger.log(Log.ERROR, "ConsultHistoryPresenter", "ConsultHistoryPresenter Err", it)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1.
        refresh()
    }

    override fun onStop() {
        super.onStop()
        // Drops a pending request so its callbacks do not update the views while the fragment is
        // stopped.
        subscription?.dispose()
    }
}
