package unnamed

import app.upload.HideProgressRunnable
import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import io.reactivex.functions.Action

/**
 * Hides the upload progress overlay once an upload stream ends; kind is 0 when it terminated and
 * 1 when it was cancelled, and both hide it the same way.
 */
open class ImageUploadTerminator(val kind: Int, val activity: AddArticleActivity) : Action {
    override fun run() {
        activity.runOnUiThread(HideProgressRunnable(activity))
    }
}

class VideoUploadTerminator(kind: Int, activity: AddArticleActivity) : ImageUploadTerminator(kind, activity)
