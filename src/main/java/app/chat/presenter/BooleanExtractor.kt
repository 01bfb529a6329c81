/*
 * Unwraps an AtomicBoolean into its current Boolean value, for use as an RxJava mapping function.
 */
package app.chat.presenter

import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicBoolean

object BooleanExtractor : Function<Any, Any> {
    @Throws(Exception::class)
    override fun apply(value: Any): Any {
        // Any input that is not an AtomicBoolean throws ClassCastException here.
        return (value as AtomicBoolean).get()
    }
}
