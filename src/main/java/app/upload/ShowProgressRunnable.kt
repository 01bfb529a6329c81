package app.upload

import com.meldalia.videochat2.activity.index.upload.AddArticleActivity

class ShowProgressRunnable(val consumer: ProgressStartConsumer<*>) : Runnable {
    override fun run() {
        // Shows the loading indicator of the consumer's activity.
        AddArticleActivity.showLoading(consumer.activity)
    }
}
