/*
 * Shows a paged, pull-to-refresh list of uploaded articles for the host activity's fieldId and
 * lets the user toggle items in and out of a selection. initData builds the adapter and list, then
 * calls refresh(), which clears the selection and loads page 1. Each load goes through loadPage,
 * which passes the response to ArticleListConsumer along with the page number it asked for.
 * getSelectedIds() reads the selection back from selectedIds.
 */
package a.a.a.a.index.field.push

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.ui.BaseFragment
import app.upload.list.ArticleRepository
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.index.push.choose.MyUploadAdapter
import com.meldalia.videochat2.activity.index.push.choose.PushArticleChooseActivity
import com.meldalia.videochat2.activity.mine.upload.UploadDetailActivity
import kotlinx.android.synthetic.main.fragment_push_master_control.*
import net.log.AppLogger

class PushArticleChooseFragment : BaseFragment(), SelectionHolder {
    /**
     * Holds the last page requested. Load-more pre-increments it, so after page 1 the next request
     * is page 2.
     */
    var page = 1
    var uploadStatus = 1
    /**
     * Starts false, so load-more requests nothing until something sets it to true.
     */
    var hasMore = false

    override fun bindLayout(): Int {
        return R.layout.fragment_push_master_control
    }

    // Exposed as a plain field so it does not clash with getSelectedIds()
    @JvmField
    val selectedIds = mutableSetOf<Int>()
    override fun getSelectedIds(): Set<Int> {
        return selectedIds
    }


    override fun refresh() {
        selectedIds.clear()
        page = 1
        loadPage(page)
    }

    lateinit var mAdapter: MyUploadAdapter
    override fun initData() {

        // Unlike refresh(), pulling to refresh leaves selectedIds as they are.
        srl.setOnRefreshListener {
            page = 1
            loadPage(page)

        }

        mAdapter = MyUploadAdapter().apply {
            setOnLoadMoreListener {
                if (hasMore) {
                    loadPage(++page)
                }
            }
            emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty,null)
            setOnItemChildClickListener { adapter, view, position ->

                data[position].run {
                    // Flips the item's state and keeps selectedIds in step with it. The set
                    // ignores an id that is added twice.
                    state = !state
                    if (state) {
                        selectedIds.add(id)
                    } else {
                        selectedIds.remove(id)
                    }
                }
                AppLogger.log(data.toString() + " " + position)
                adapter.notifyItemChanged(position)
            }

            setOnItemClickListener { adapter, view, position ->
                UploadDetailActivity.start(requireContext(), data[position])
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mAdapter
        refresh()
    }

    /**
     * Casts the host lazily. The fragment must sit in a PushArticleChooseActivity, or the first
     * load throws.
     */
    private val fieldId by lazy { (activity as PushArticleChooseActivity).fieldId }

    fun loadPage(pageNum: Int) {
        srl.isRefreshing = true
        addJob {
            ArticleRepository.getArticles(pageNum, fieldId, uploadStatus)
                .subscribe(ArticleListConsumer(this, pageNum), ArticleErrorConsumer(this))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
