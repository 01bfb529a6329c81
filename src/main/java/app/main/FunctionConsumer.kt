/*
 * Adapts a Kotlin lambda into an RxJava Consumer, discarding its result.
 */
package app.main

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val function: (T) -> Any) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
