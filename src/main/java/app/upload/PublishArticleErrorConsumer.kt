/*
 * Forwards a failed publish request's Throwable to the presenter's view through onError.
 */
package app.upload

import io.reactivex.functions.Consumer

class PublishArticleErrorConsumer<T>(val request: PublishArticleRequest) : Consumer<T> {
    override fun accept(t: T) {
        (t as Throwable).run {
            request.presenter.view.onError(this)
        }
    }
}
