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
        // The object key is built once, so the pair's key is the key the file was uploaded under.
        val objectKey = t.buildImagePath()
        return Pair(
            objectKey,
            activity.ossClient.upload(objectKey, t)
        )
    }
}
