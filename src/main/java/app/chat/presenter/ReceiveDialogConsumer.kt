package app.chat.presenter

import android.text.TextUtils
import android.util.Log
import io.reactivex.functions.Consumer

class ReceiveDialogConsumer<T>(private val dialog: VideoChatPresenter) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(boolean1: Any) {
        val b = boolean1 as Boolean
        if (b) {
            Log.d("ReceiveDialog", "callback $b")
            if (!TextUtils.isEmpty(VideoChatPresenter.currentRemoteId)) {
                Log.d("ReceiveDialog", "callback2 $b")

                if (System.currentTimeMillis() - VideoChatPresenter.lastEventTime > 4000) {
                    VideoChatPresenter.lastEventTime = System.currentTimeMillis()
                    dialog.acceptInvite()
                }
            }

        }
    }
}
