/*
 * Records a picked video and shows it. The video's real path goes into the activity's
 * selectedFiles as a FileInfo tagged video, and the video group becomes visible. GlideImageLoader
 * then loads the first selected file into ivVideo, with the img_loading drawable passed along. The
 * input must be a LocalMedia, or the cast throws.
 */
package app.upload

import android.view.View
import app.ui.image.GlideImageLoader
import com.luck.picture.lib.entity.LocalMedia
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import com.meldalia.videochat2.bean.FileInfo
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_add_article.*

class VideoSelectedConsumer<T>(val activity: AddArticleActivity) : Consumer<T> {
    override fun accept(t: T) {
        val realPath = (t as LocalMedia).realPath
        activity.selectedFiles.add(FileInfo(realPath, "video"))

        activity.groupVideo.visibility = View.VISIBLE
        GlideImageLoader.loadImage(
            activity,
            activity.selectedFiles[0].url,
            activity.ivVideo
            ,
            R.drawable.img_loading
        )
    }
}
