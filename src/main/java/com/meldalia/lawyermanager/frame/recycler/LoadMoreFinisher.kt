package com.meldalia.lawyermanager.frame.recycler

import a.n.a.a.c.i
import a.n.a.a.g.b
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import tools.android.debug.log.AppLogger

class LoadMoreFinisher(private val refreshLayout: i) : b {
    /**
     * Example: if the difference from B0 is 120, the delay is 180, shifted to 11796480. At 300 or
     * more it is 0, never negative.
     */
    override fun a(it: i) {
        AppLogger.logMessage(" 加载更多")
        // Delay of at most 300 ms, passed in the upper 16 bits
        (refreshLayout as SmartRefreshLayout).h(
            Math.min(
                Math.max(
                    0,
                    300 - (System.currentTimeMillis() - refreshLayout.B0).toInt()
                ),
                300
            ) shl 16,
            true,
            false
        )
    }
}
