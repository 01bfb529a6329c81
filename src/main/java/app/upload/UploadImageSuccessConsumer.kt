package app.upload

import a.b.a.a.a.h.f_2
import androidx.appcompat.app.AppCompatDelegateImpl
import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import com.meldalia.videochat2.bean.FileInfo
import io.reactivex.functions.Consumer
import net.oss.OssService
import net.util.AppLogger

/**
 * Expects a Pair of uploaded file name and upload result; an item that is not a Pair throws
 * ClassCastException.
 */
class UploadImageSuccessConsumer(private val activity: AddArticleActivity) : /*(String, f_2?) ->*/
    Consumer<Any> {
    override fun accept(it: Any) {
        var it = it as Pair<String, f_2?>
        AppLogger.log("upload", "subscribe ${Thread.currentThread().name}")
        // A null result goes to the failure branch. Only an a value of 200 adds the file as an
        // image entry.
        if (it.second?.a == 200) {
            //图片上传成功
            activity.selectedFiles.add(
                FileInfo(
                    String.format(OssService.URL_FORMAT, it.first),
                    "image"
                )
            )
        } else {
            AppLogger.log("upload", " 失败" + it.first + "  " + it.second)
            AppCompatDelegateImpl.i.g2(activity, "图片上传失败，请重新上传")
        }
    }
}
