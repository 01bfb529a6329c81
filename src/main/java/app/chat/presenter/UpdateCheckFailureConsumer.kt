/*
 * Logs a failed update check at error level, with the received Throwable's full stack trace
 * included as text.
 */
package app.chat.presenter

import android.util.Log
import io.reactivex.functions.Consumer
import net.log.AppLogger

object UpdateCheckFailureConsumer : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(o: Any) {
        val e = o as Throwable
        AppLogger.error("UpdatePresenter", "~~~~~全量升级失败 :${Log.getStackTraceString(e)}")
    }
}
