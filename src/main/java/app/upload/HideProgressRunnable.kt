/*
 * When run, hides the add-article activity's flProgress overlay by setting it to GONE.
 */
package app.upload

import android.view.View
import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import kotlinx.android.synthetic.main.activity_add_article.*

class HideProgressRunnable(val activity: AddArticleActivity) : Runnable {
    override fun run() {

        activity.flProgress.visibility = View.GONE
    }
}
