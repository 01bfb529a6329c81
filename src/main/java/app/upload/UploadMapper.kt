package app.upload

import app.media.buildImagePath
import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import io.reactivex.functions.Function
import net.log.AppLogger

class UploadMapper(val activity: AddArticleActivity) : Function<String, Pair<String, Any?>> {
    /**
     * Maps a local path to a pair of remote path and upload result. The upload runs inside apply,
     * on the thread that is logged.
     */
    override fun apply(t: String): Pair<String, Any?> {
        AppLogger.log("upload", "map ${Thread.currentThread().name}  ${t}")
        // buildImagePath(t) is called twice. The pair's key matches the upload target only if it
        // returns the same path each time.
        return Pair(
            t.buildImagePath(),
            activity.ossClient.let { it.upload(t.buildImagePath(), t) }
        )
    }
}
