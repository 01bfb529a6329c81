package a.a.a.a.index.field

import app.video.chat.util.showMessage
import io.reactivex.functions.Consumer

class FieldDataErrorConsumer<T>(private val owner: FieldLoader) : Consumer<T> {
    override fun accept(t: T) {
        // Only the message is shown, and a null message is passed on as is.
        val errThrowable = t as Throwable
        showMessage(owner.parent, errThrowable.message)
    }
}
