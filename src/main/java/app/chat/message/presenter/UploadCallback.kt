/*
 * Receives the result of uploading the first chosen file: success posts the returned url as a type
 * 2 comment, and failure shows a toast.
 */
package app.chat.message.presenter

import app.media.showToast
import net.log.AppLogger.log
import net.oss.OssService
import java.io.File

class UploadCallback(val owner: UploadConsumer<*>, val filePaths: List<String>) :
    OssService.Callback {

    override fun onSuccess(url: String?) {
        // The local file is deleted even when url is null, and in that case no comment is sent.
        File(filePaths[0]).delete();
        log("fileupload", url)
        url?.let {
            owner.activity.presenter?.sendComment(owner.activity.msgExtra.id, it, 2)
        }
    }

    override fun onFailure(msg: String?) {
        owner.activity.runOnUiThread {
            showToast(owner.activity, msg)
        }
        log("fileupload", msg)
    }

    override fun onProgress(progress: Int, max: Long, current: Long) {
    }
}
