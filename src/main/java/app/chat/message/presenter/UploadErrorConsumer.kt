/*
 * Handles a failed upload stream by posting an UploadErrorToast to the activity's UI thread and
 * logging the error message.
 */
package app.chat.message.presenter

import com.meldalia.videochat2.activity.his.history.MessageActivity
import io.reactivex.functions.Consumer
import net.log.AppLogger.log

class UploadErrorConsumer<T>(val activity: MessageActivity) : Consumer<T> {

    override fun accept(err: T) {
        val e = err as Throwable
        activity.runOnUiThread(UploadErrorToast(this, e))
        log("fileupload", "err : ${e.message}")
    }

}
