/*
 * Holds the adapter and the owning list activity, which BaseRecyclerActivity passes in when it
 * wires the adapter's load-more callback.
 */
package com.meldalia.lawyermanager.frame.recycler

import com.chad.library.adapter.base.BaseQuickAdapter

class AdapterLoadMoreListener(
    private val adapter: BaseQuickAdapter<*, *>,
    private val activity: BaseRecyclerActivity
) : BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        // No action on load-more requests
    }

}
