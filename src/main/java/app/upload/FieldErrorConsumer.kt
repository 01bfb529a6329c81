package app.upload

import io.reactivex.functions.Consumer

class FieldErrorConsumer<T>(val presenter: FieldRequest) : Consumer<T> {
    override fun accept(t: T) {
        (t as Throwable).run {
            // Any request failure goes straight to the view's onError.
            presenter.presenter.view.onError(this)
        }
    }
}
