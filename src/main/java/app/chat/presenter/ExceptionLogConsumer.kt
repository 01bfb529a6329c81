/*
 * Error handler that passes the received Throwable to AppLogger at ERROR level; a value that is
 * not a Throwable throws ClassCastException.
 */
package app.chat.presenter

import android.util.Log
import io.reactivex.functions.Consumer
import net.log.AppLogger

object ExceptionLogConsumer : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(value: Any) {
        AppLogger.log(Log.ERROR, "ExampleLogger", "--- Exception ---", value as Throwable)
    }
}
