package app.upload

import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_add_article.*

class ProgressStartConsumer<T>(val activity: AddArticleActivity) : Consumer<T> {
    override fun accept(t: T) {
        // Runs on subscribe. The loading indicator is shown 400 ms later on the view's UI
        // thread.
        activity.flProgress.postDelayed(ShowProgressRunnable(this), 400)
    }

}
