/*
 * Passes a failed fields request's Throwable to the presenter's view through onError.
 */
package app.upload

import io.reactivex.functions.Consumer

class FieldErrorConsumer<T>(val request: FieldRequest) : Consumer<T> {
    override fun accept(t: T) {
        (t as Throwable).run {
            request.presenter.view.onError(this)
        }
    }
}
