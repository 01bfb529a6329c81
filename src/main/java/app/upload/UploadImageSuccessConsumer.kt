package app.upload

import com.alibaba.sdk.android.oss.model.PutObjectResult
import app.media.showToast
import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import com.meldalia.videochat2.bean.FileInfo
import io.reactivex.functions.Consumer
import net.oss.OssService
import net.log.AppLogger

/**
 * Expects a Pair of uploaded file name and upload result; an item that is not a Pair throws
 * ClassCastException.
 */
class UploadImageSuccessConsumer(private val activity: AddArticleActivity) : /*(Pair<String, PutObjectResult?>) ->*/
    Consumer<Any> {
    override fun accept(it: Any) {
        var it = it as Pair<String, PutObjectResult?>
        AppLogger.log("upload", "subscribe ${Thread.currentThread().name}")
        // A null result goes to the failure branch. Only a statusCode of 200 adds the file as an
        // image entry.
        if (it.second?.statusCode == 200) {
            //图片上传成功
            activity.selectedFiles.add(
                FileInfo(
                    String.format(OssService.URL_FORMAT, it.first),
                    "image"
                )
            )
        } else {
            AppLogger.log("upload", " 失败" + it.first + "  " + it.second)
            showToast(activity, "图片上传失败，请重新上传")
        }
    }
}
