package net.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * Ends an asynchronous upload: hands the object's public url, or the failure text, to callback.
 */
class OssCompletedCallback(
    private val service: OssService,
    private val callback: OssService.Callback,
    private val startTime: Long
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
        OSSLog.logDebug("upload ${request.objectKey} done in ${System.currentTimeMillis() - startTime} ms")
        callback.onSuccess(service.oss.presignPublicObjectURL(service.bucket, request.objectKey))
    }

    override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
        val msg = clientException?.message ?: serviceException?.rawMessage
        OSSLog.logError("upload ${request.objectKey} failed: $msg")
        callback.onFailure(msg)
    }
}
