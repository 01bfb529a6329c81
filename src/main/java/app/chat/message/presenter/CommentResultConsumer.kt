/*
 * Turns a decoded response into a view call: a nonzero code becomes a BadRespException carrying
 * the response message, and zero reports the operation as done.
 */
package app.chat.message.presenter

import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.lawyermanager.utils.BadRespException
import io.reactivex.functions.Consumer

class CommentResultConsumer<T>(val presenter: MessageChatPresenter) : Consumer<T> {

    override fun accept(t: T) {
        val resp = t as BaseBean
        if (resp.code != 0) {
            presenter.view.onError(BadRespException(resp.msg))
        } else {
            presenter.view.onOperationDone()
        }
    }

}
