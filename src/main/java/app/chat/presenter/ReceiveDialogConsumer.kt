/*
 * Accepts the pending invite automatically when it receives true. It does so only while
 * currentRemoteId is non-empty and more than four seconds have passed since the last automatic
 * accept.
 */
package app.chat.presenter

import android.text.TextUtils
import android.util.Log
import io.reactivex.functions.Consumer

class ReceiveDialogConsumer<T>(private val presenter: VideoChatPresenter) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(value: Any) {
        val b = value as Boolean
        if (b) {
            Log.d("ReceiveDialog", "callback $b")
            if (!TextUtils.isEmpty(VideoChatPresenter.currentRemoteId)) {
                Log.d("ReceiveDialog", "callback2 $b")

                // The shared lastEventTime debounces accepts: after an accept at 0 ms, a true at
                // 1000 ms is ignored, while one at 4001 ms passes and resets the timer.
                if (System.currentTimeMillis() - VideoChatPresenter.lastEventTime > 4000) {
                    VideoChatPresenter.lastEventTime = System.currentTimeMillis()
                    presenter.acceptInvite()
                }
            }

        }
    }
}
