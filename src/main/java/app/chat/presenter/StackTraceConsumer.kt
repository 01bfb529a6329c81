/*
 * RxJava consumer that prints each received Throwable's stack trace to standard error.
 */
package app.chat.presenter

import io.reactivex.functions.Consumer

object StackTraceConsumer : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(o: Any) {
        (o as Throwable).printStackTrace()
    }
}
