package app.consult

import com.chad.library.adapter.base.BaseQuickAdapter

class LoadMoreListener(private val fragment: ConsultHistoryFragment) : BaseQuickAdapter.RequestLoadMoreListener {

    override fun onLoadMoreRequested() {
        // hasMore is false after the last page, so no page past totalPage is requested.
        if (fragment.hasMore) {
            fragment.page += 1
            fragment.loadHistory(fragment.page,fragment.selectedDate)
        }
    }
}
