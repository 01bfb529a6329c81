/*
 * Error handler for subscriptions that only prints the stack trace.
 */
package app.main.ui

import io.reactivex.functions.Consumer

object ThrowableConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
