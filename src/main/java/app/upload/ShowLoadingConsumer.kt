package app.upload

import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Runs once, when the publish chain is subscribed and before any upload starts.
 */
class ShowLoadingConsumer(private val owner: PublishVideoTask) : /*(Disposable) ->*/ Consumer<Any> {
    override fun accept(it: Any) {
        var it = it as Disposable
        AddArticleActivity.showLoading(owner.activity)
    }
}
