/*
 * Wraps a Kotlin function as an RxJava Consumer, ignoring whatever it returns.
 */
package app.main.ui

import io.reactivex.functions.Consumer

class LambdaConsumer<T>(private val function: (T) -> Any) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
