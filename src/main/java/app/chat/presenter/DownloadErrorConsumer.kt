/*
 * Error handler for the update download that logs a fixed debug message and discards the received
 * error itself.
 */
package app.chat.presenter

import io.reactivex.functions.Consumer
import net.log.AppLogger

object DownloadErrorConsumer : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(o: Any) {
        AppLogger.debug("UpdatePresenter", "下载错误")
    }
}
