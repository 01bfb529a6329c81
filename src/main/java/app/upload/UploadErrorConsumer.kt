/*
 * Toasts an upload stream's error message on the add-article activity. When the Throwable has no
 * message, it uses a fixed fallback text.
 */
package app.upload

import app.media.showToast
import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import io.reactivex.functions.Consumer

class UploadErrorConsumer<T>(val activity: AddArticleActivity) : Consumer<T> {
    override fun accept(t: T) {
        (t as Throwable).run {
            activity.showToast(message ?: "视频处理失败")
        }
    }
}
