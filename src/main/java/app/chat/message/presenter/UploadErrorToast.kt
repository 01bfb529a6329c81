/*
 * Runnable that shows the error's message as a toast on the owner's activity.
 */
package app.chat.message.presenter

import app.media.showToast

class UploadErrorToast<T>(val owner: UploadErrorConsumer<T>, val error: Throwable) :
    Runnable {

    override fun run() {
        showToast(owner.activity, error.message)
    }
}
