package app.consult

import com.chad.library.adapter.base.BaseQuickAdapter

class LoadMoreListener(private val outer: ConsultHistoryFragment) : BaseQuickAdapter.RequestLoadMoreListener {

    override fun onLoadMoreRequested() {
        val fragment = this.outer
        // initialized is false after the last page, so no page past totalPage is requested.
        if (fragment.initialized) {
            fragment.page += 1
            fragment.loadHistory(fragment.page,fragment.selectedDate)
        }
    }
}
