/*
 * Forwards a stream error, cast to Throwable, to the presenter's view through onError.
 */
package app.chat.message.presenter

import io.reactivex.functions.Consumer

class PresenterErrorConsumer<T>(val presenter: MessageChatPresenter) : Consumer<T> {

    override fun accept(err: T) {
        presenter.view.onError(err as Throwable)
    }

}
