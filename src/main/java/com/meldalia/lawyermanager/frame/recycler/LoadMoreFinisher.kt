package com.meldalia.lawyermanager.frame.recycler

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.log.AppLogger

class LoadMoreFinisher(private val refreshLayout: RefreshLayout) : OnLoadMoreListener {
    /**
     * Example: if the difference from lastOpenTime is 120, the delay is 180, shifted to 11796480. At 300 or
     * more it is 0, never negative.
     */
    override fun onLoadMore(it: RefreshLayout) {
        AppLogger.log(" 加载更多")
        // Delay of at most 300 ms, passed in the upper 16 bits
        (refreshLayout as SmartRefreshLayout).finishLoadMore(
            Math.min(
                Math.max(
                    0,
                    300 - (System.currentTimeMillis() - refreshLayout.lastOpenTime).toInt()
                ),
                300
            ) shl 16,
            true,
            false
        )
    }
}
