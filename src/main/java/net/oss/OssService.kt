package net.oss

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * The app's handle on one OSS bucket: the client, the bucket name and a blocking upload. STS
 * credentials come from the app server's token url.
 */
class OssService(val oss: OSS, val bucket: String) {

    /**
     * Puts a local file under objectKey and waits for it; null when the upload failed.
     */
    fun upload(objectKey: String, localFile: String): PutObjectResult? {
        return try {
            oss.putObject(PutObjectRequest(bucket, objectKey, localFile))
        } catch (e: ClientException) {
            OSSLog.logError("upload $objectKey: ${e.message}")
            null
        } catch (e: ServiceException) {
            OSSLog.logError("upload $objectKey: ${e.errorCode} ${e.rawMessage}")
            null
        }
    }

    /** Progress and outcome of an asynchronous upload, reported to the screen that started it. */
    interface Callback {
        fun onSuccess(url: String?)
        fun onFailure(msg: String?)
        fun onProgress(progress: Int, max: Long, current: Long)
    }

    companion object {
        /** Public address of an uploaded object, formatted with its object key. */
        const val URL_FORMAT = "https://example-bucket.oss-cn-hangzhou.aliyuncs.com/%s"

        @JvmStatic
        fun create(context: Context, endpoint: String, bucket: String, tokenUrl: String): OssService {
            val conf = ClientConfiguration()
            conf.connectionTimeout = 15 * 1000
            conf.socketTimeout = 15 * 1000
            conf.maxErrorRetry = 2
            // The system property "oss.endpoint" (set where the stub server starts) replaces the endpoint.
            val client = OSSClient(context.applicationContext, System.getProperty("oss.endpoint", endpoint), OSSAuthCredentialsProvider(tokenUrl), conf)
            return OssService(client, bucket)
        }
    }
}
