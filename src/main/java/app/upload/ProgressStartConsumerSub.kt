package app.upload

import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_add_article.*

class ProgressStartConsumerSub<T>(val activity: AddArticleActivity) : Consumer<T> {
    override fun accept(t: T) {
        // Runs on subscribe. The loading indicator is shown after 400 ms on the view's UI
        // thread.
        activity.flProgress.postDelayed(ProgressShowRunnable(this), 400)
    }

}
