package app.push.detail.callbacks

import android.view.LayoutInflater
import com.meldalia.videochat2.activity.mine.push.PushDetailInfoAdapter

class LayoutInflaterProvider(val adapter: PushDetailInfoAdapter) : () -> Any {
    /**
     * Creates an inflater from the adapter's mContext on each call.
     */
    override fun invoke(): Any = LayoutInflater.from(adapter.mContext)
}
