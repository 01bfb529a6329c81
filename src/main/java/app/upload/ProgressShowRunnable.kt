package app.upload

import com.meldalia.videochat2.activity.index.upload.AddArticleActivity

class ProgressShowRunnable(val consumer: ProgressStartConsumerSub<*>) : Runnable {
    override fun run() {
        // Shows the loading indicator of the consumer's activity.
        AddArticleActivity.showLoading(consumer.activity)
    }
}
