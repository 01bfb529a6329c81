package app.chat.presenter

import io.reactivex.functions.Consumer
import net.log.AppLogger

object ExceptionLogConsumer : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(`object`: Any) {
        AppLogger.log(6, "ExampleLogger", "--- Exception ---", `object` as Throwable)
    }
}
