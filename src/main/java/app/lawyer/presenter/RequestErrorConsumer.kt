package app.lawyer.presenter

import app.ui.base.ErrorView
import io.reactivex.functions.Consumer

class RequestErrorConsumer(val presenter: LawyerPresenter) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(`object`: Any) {
        (presenter.view as ErrorView).onError(`object` as Throwable)
    }
}
