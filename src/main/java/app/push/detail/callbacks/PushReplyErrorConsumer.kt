/*
 * Error path for PushReplySubmitAction: it toasts the Throwable's message on the action's
 * activity.
 */
package app.push.detail.callbacks

import app.media.showToast
import io.reactivex.functions.Consumer

class PushReplyErrorConsumer(private val action: PushReplySubmitAction) : Consumer<Any> {
    override fun accept(o: Any) {
        val e = o as Throwable
        showToast(action.activity, e.message)
    }
}
