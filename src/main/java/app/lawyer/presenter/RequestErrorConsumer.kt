/*
 * Error handler with the same effect as LawyerErrorConsumer: it passes the received Throwable to
 * the onError method of the presenter's view.
 */
package app.lawyer.presenter

import io.reactivex.functions.Consumer

class RequestErrorConsumer(val presenter: LawyerPresenter) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(`object`: Any) {
        presenter.view.onError(`object` as Throwable)
    }
}
