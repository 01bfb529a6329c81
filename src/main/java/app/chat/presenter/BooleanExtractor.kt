package app.chat.presenter

import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicBoolean

object BooleanExtractor : Function<Any, Any> {
    @Throws(Exception::class)
    override fun apply(objectAtomicBoolean: Any): Any {
        return (objectAtomicBoolean as AtomicBoolean).get()
    }
}
