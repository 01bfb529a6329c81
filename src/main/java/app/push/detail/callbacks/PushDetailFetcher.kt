/*
 * Posts a request for one push detail, with the activity's id put into sharePushByIdUrl. It hands
 * the response to PushDetailConsumer or PushDetailErrorConsumer, which reach the activity through
 * this fetcher.
 */
package app.push.detail.callbacks

import app.main.ApiConfig
import com.lzy.okgo.model.HttpParams
import com.meldalia.videochat2.activity.mine.push.PushDetailActivity
import com.meldalia.videochat2.bean.PushDetailBean
import io.reactivex.disposables.Disposable
import net.rx.HttpApi

class PushDetailFetcher(val activity: PushDetailActivity) : () -> Disposable {
    override fun invoke(): Disposable {
        val id = activity.idLazy.value
        val url = String.format(ApiConfig.sharePushByIdUrl, id)
        val params = HttpParams()
        return HttpApi.postObservable(url, params, PushDetailBean::class.java)
            .subscribe(PushDetailConsumer(this), PushDetailErrorConsumer(this))
    }
}
