/*
 * Starts an asynchronous OSS upload of the first path in an emitted list of file paths, using the
 * path's buildImagePath result as the object key. Results go to an UploadCallback built from this
 * consumer and the list. The progress wrapper and the completion wrapper both receive that
 * callback along with the activity's ossService.
 */
package app.chat.message.presenter

import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.meldalia.videochat2.activity.his.history.MessageActivity
import app.media.buildImagePath
import io.reactivex.functions.Consumer
import net.log.AppLogger.log
import net.oss.OssCompletedCallback
import net.oss.OssProgressCallback
import java.io.File

class UploadConsumer<T>(val activity: MessageActivity) : Consumer<T> {

    override fun accept(t: T) {
        // Only the first path is used, and an empty list throws at filePaths[0].
        val filePaths = t as List<String>
        log("fileupload", filePaths[0])
        val ossService = activity.ossService
        val objectKey = filePaths[0].buildImagePath()
        val localFile = filePaths[0]
        val callback = UploadCallback(this, filePaths)
        val startTime = System.currentTimeMillis()
        // Put the first file into the OSS bucket asynchronously
        OSSLog.logDebug("upload start")
        // An empty key or a missing file only logs, so no callback runs and no comment or toast
        // follows.
        if ("" == objectKey) {
            OSSLog.logDebug("AsyncPutImage : ObjectNull")
        } else if (!File(localFile).exists()) {
            OSSLog.logDebug("AsyncPutImage : FileNotExist")
            OSSLog.logDebug("LocalFile : $localFile")
        } else {
            OSSLog.logDebug("create PutObjectRequest ")
            val request = PutObjectRequest(ossService.bucket, objectKey, localFile)
            request.setCRC64(OSSRequest.CRC64Config.YES)
            request.progressCallback = OssProgressCallback(ossService, callback)
            OSSLog.logDebug(" asyncPutObject ")
            ossService.oss.asyncPutObject(request, OssCompletedCallback(ossService, callback, startTime))
        }
    }

}
