package app.upload

import android.util.Log
import app.media.buildImagePath
import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import io.reactivex.functions.Function

/**
 * Uploads the local video at the given path. Returns Pair(remote file name, upload result), which
 * BuildPublishFunction reads.
 */
class UploadVideoFunction(private val owner: PublishVideoTask) : /*(String) ->*/ Function<Any, Any> {
    override fun apply(it: Any): Any {
        var it = it as String
        Log.d("upload", "uploadVideo path: $it")
        // The name is built once and used both for the upload and in the returned pair.
        val toFileName = it.buildImagePath()
        return toFileName
            .let { fileName -> owner.activity.ossClient.upload(fileName, it) }
            .let { d -> Pair(toFileName, d) }
    }
}
