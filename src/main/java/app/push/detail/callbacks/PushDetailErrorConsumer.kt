/*
 * Error path for PushDetailFetcher: it toasts the Throwable's message on the fetcher's activity.
 */
package app.push.detail.callbacks

import app.media.showToast
import io.reactivex.functions.Consumer

class PushDetailErrorConsumer(private val fetcher: PushDetailFetcher) : Consumer<Any> {
    override fun accept(o: Any) {
        val e = o as Throwable
        showToast(fetcher.activity, e.message)
    }
}
