/*
 * Shows the loading indicator. It runs as doOnSubscribe on the subscribing thread, before the
 * switch to IO, and ignores the Disposable.
 */
package app.upload

import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import io.reactivex.functions.Consumer

class ShowLoadingConsumer(private val owner: PublishVideoTask) : /*(Disposable) ->*/ Consumer<Any> {
    override fun accept(it: Any) {
        AddArticleActivity.showLoading(owner.activity)
    }
}
