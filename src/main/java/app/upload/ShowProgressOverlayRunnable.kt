/*
 * Runnable that makes the activity's flProgress view visible when run and does nothing else.
 */
package app.upload

import app.ext.setVisible
import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import kotlinx.android.synthetic.main.activity_add_article.*

class ShowProgressOverlayRunnable(val activity: AddArticleActivity) : Runnable {
    override fun run() {

        // Shows the progress overlay.
        activity.flProgress.setVisible(true)
    }
}
