/*
 * Fills PushDetailActivity from a push-detail response. On code 0 it writes the field name, area
 * names and creation time into three TextViews and replaces the adapter's data with commonList;
 * otherwise it toasts msg.
 */
package app.push.detail.callbacks

import android.widget.TextView
import app.media.showToast
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.bean.PushDetailBean
import io.reactivex.functions.Consumer

class PushDetailConsumer(private val fetcher: PushDetailFetcher) : Consumer<Any> {
    override fun accept(o: Any) {
        val bean = o as PushDetailBean
        if (bean.code == 0) {
            val data = bean.data
            fetcher.activity.findViewById<TextView>(R.id.tvDomain).text = "领域：" + data.fieldName
            fetcher.activity.findViewById<TextView>(R.id.tvArea).text = "区域：" + data.areaNames
            fetcher.activity.findViewById<TextView>(R.id.tvTime).text = data.createTime
            fetcher.activity.adapter.setNewData(data.commonList)
        } else showToast(fetcher.activity, bean.msg)
    }
}
