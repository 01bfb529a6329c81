/*
 * Error handler for image uploads. It shows a toast asking the user to upload again and writes the
 * full stack trace to AppLogger. The cast to Throwable throws for any other argument.
 */
package app.upload

import android.util.Log
import app.media.showToast
import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import io.reactivex.functions.Consumer
import net.log.AppLogger

class UploadImageErrorConsumer(private val activity: AddArticleActivity) : /*(Throwable) ->*/
    Consumer<Any> {
    override fun accept(it: Any) {
        var it = it as Throwable
        showToast(activity, "图片上传失败，请重新上传")
        AppLogger.log("upload", Log.getStackTraceString(it))
    }
}
