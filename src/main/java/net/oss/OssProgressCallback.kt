package net.oss

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest

/**
 * Passes upload progress on to callback as a percentage plus the byte counts.
 */
class OssProgressCallback(
    private val service: OssService,
    private val callback: OssService.Callback
) : OSSProgressCallback<PutObjectRequest> {

    override fun onProgress(request: PutObjectRequest, currentSize: Long, totalSize: Long) {
        val progress = if (totalSize > 0) (currentSize * 100 / totalSize).toInt() else 0
        callback.onProgress(progress, totalSize, currentSize)
    }
}
