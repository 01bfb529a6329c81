package app.chat.message.presenter

import a.b.a.a.a.f.c
import a.b.a.a.a.h.e_2
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.meldalia.videochat2.activity.his.history.MessageActivity
import app.media.buildImagePath
import io.reactivex.functions.Consumer
import net.log.AppLogger.log
import oss.upload.OssCompletedCallback
import oss.upload.OssProgressCallback
import java.io.File

/**
 * T must be a non-empty List<String>. Only the first path is uploaded.
 */
class UploadConsumer<T>(val activity: MessageActivity) : Consumer<T> {

    override fun accept(t: T) {
        val filePaths = t as List<String>
        log("fileupload", filePaths[0])
        val ossService = activity.ossService
        val pathEntry = buildImagePath(filePaths[0])
        val localFile = filePaths[0]
        val callback = UploadCallback(this, filePaths)
        val startTime = System.currentTimeMillis()
        // Put the first file into the OSS bucket asynchronously
        c.b("upload start")
        // If the built path is empty or the file is missing, nothing is uploaded. The callback is
        // then never invoked, so no comment is sent and no error is shown.
        if ("" == pathEntry) {
            c.b("AsyncPutImage : ObjectNull")
        } else if (!File(localFile).exists()) {
            c.b("AsyncPutImage : FileNotExist")
            c.b("LocalFile : $localFile")
        } else {
            c.b("create PutObjectRequest ")
            val request = e_2(ossService.bucket, pathEntry, localFile)
            request.a = OSSRequest.CRC64Config.YES
            request.f = OssProgressCallback(ossService, callback)
            c.b(" asyncPutObject ")
            // startTime goes to the completion callback along with the upload callback.
            ossService.oss.c(request, OssCompletedCallback(ossService, callback, startTime))
        }
    }

}
