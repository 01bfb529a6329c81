package app.push.detail.callbacks

import android.view.LayoutInflater
import com.meldalia.videochat2.activity.mine.push.PushDetailInfoAdapter

class LayoutInflaterProvider(val adapter: PushDetailInfoAdapter) : () -> Any {
    /**
     * Returns the adapter's inflater, made from its mContext on first use.
     */
    override fun invoke(): Any = adapter.inflater
}
