package app.upload

import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_add_article.*
import org.reactivestreams.Subscription

class ProgressStartConsumerSub<T>(val activity: AddArticleActivity) : Consumer<T> {
    override fun accept(t: T) {
        (t as Subscription)
        // Runs on subscribe. The loading indicator is dismissed after 400 ms on the view's UI
        // thread.
        activity.flProgress.postDelayed(ProgressHideRunnable(this), 400)
    }

}
