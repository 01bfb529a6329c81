/*
 * When invoked, posts the article params as JSON to the share-save endpoint and returns the
 * subscription. Results go to the publish result consumer and errors to the publish error
 * consumer.
 */
package app.upload

import app.ext.toJson
import app.main.ApiConfig
import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.videochat2.bean.user
import io.reactivex.disposables.Disposable
import net.rx.HttpApi

class PublishArticleRequest(val presenter: UploadPresenter, val params: MutableMap<String, Any?>) :
    () -> Disposable {
    override fun invoke(): Disposable {
        return user().let {
            // Writes publisherId into the caller's own map, so that map is changed. With no user,
            // the value is null.
            params["publisherId"] = it?.id
            HttpApi.postJsonObservable(ApiConfig.shareSaveUrl, params.toJson(), BaseBean::class.java)
                .subscribe(
                    PublishArticleResultConsumer(this),
                    PublishArticleErrorConsumer(this)
                )
        }
    }

}
