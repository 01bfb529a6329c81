/*
 * Completion handler for uploads. It logs the selected files, then makes ivBorderImg visible and
 * refreshes imageAdapter. Both view changes are posted with runOnUiThread, so they are safe to
 * call from whichever thread completes the upload.
 */
package app.upload

import android.view.View
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import com.meldalia.videochat2.activity.index.upload.ImageAdapter
import io.reactivex.functions.Action
import net.log.AppLogger

class UploadCompleteAction(private val activity: AddArticleActivity) : /*() ->*/ Action {
    override fun run() {
        AppLogger.log("upload", "上传完成  " + activity.selectedFiles)
        activity.runOnUiThread {
            activity.findViewById<View>(R.id.ivBorderImg).visibility = View.VISIBLE
            activity.imageAdapter.notifyDataSetChanged()
        }
    }
}
