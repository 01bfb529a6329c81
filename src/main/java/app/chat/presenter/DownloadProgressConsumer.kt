/*
 * Logs update download progress as a whole-number percentage.
 */
package app.chat.presenter

import com.lzy.okgo.model.Progress
import io.reactivex.functions.Consumer
import net.log.AppLogger

object DownloadProgressConsumer : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(o: Any) {
        val progress = o as Progress
        // Adding 0.5 before truncating rounds to the nearest percent: fraction 0.456 gives 45.6 +
        // 0.5 = 46.1, which is logged as 46.
        AppLogger.debug("download process : ", "" + (progress.fraction * 100 + 0.5).toInt())
    }
}
