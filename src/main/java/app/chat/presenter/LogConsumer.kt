/*
 * RxJava consumer that logs each emitted String item.
 */
package app.chat.presenter

import io.reactivex.functions.Consumer
import net.log.AppLogger

object LogConsumer : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(o: Any) {
        // Any non-String item throws ClassCastException here.
        AppLogger.info(o as String)
    }
}
