package app.chat.message.presenter

import androidx.appcompat.app.AppCompatDelegateImpl

/**
 * UploadErrorConsumer posts this to the UI thread. The message may be null.
 */
class UploadErrorToast<T>(val owner: UploadErrorConsumer<T>, val error: Throwable) :
    Runnable {

    override fun run() {
        AppCompatDelegateImpl.i.g2(owner.activity, error.message)
    }
}
