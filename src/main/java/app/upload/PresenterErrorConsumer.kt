package app.upload

import io.reactivex.functions.Consumer

class PresenterErrorConsumer<T>(val presenter: PostRequest2) : Consumer<T> {
    override fun accept(t: T) {
        (t as Throwable).run {
            // Transport or parse failures reach the same onError as bad-code replies.
            presenter.presenter.view.onError(this)
        }
    }
}
