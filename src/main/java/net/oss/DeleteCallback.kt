package net.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest
import com.alibaba.sdk.android.oss.model.DeleteObjectResult

/**
 * Logs the outcome of deleting objectKey from the service's bucket.
 */
class DeleteCallback(
    private val service: OssService,
    private val objectKey: String
) : OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult> {

    override fun onSuccess(request: DeleteObjectRequest, result: DeleteObjectResult) {
        OSSLog.logDebug("deleted $objectKey from ${service.bucket}: ${result.statusCode}")
    }

    override fun onFailure(request: DeleteObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
        OSSLog.logError("delete $objectKey failed: ${clientException?.message ?: serviceException?.rawMessage}")
    }
}
