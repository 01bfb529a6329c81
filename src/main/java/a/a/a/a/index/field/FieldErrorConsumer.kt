package a.a.a.a.index.field

import app.video.chat.util.showMessage
import io.reactivex.functions.Consumer

class FieldErrorConsumer<T>(private val owner: FieldHolder) : Consumer<T> {
    override fun accept(t: T) {
        // The cast throws if the stream hands over anything but a Throwable.
        val errThrowable = t as Throwable
        showMessage(owner.parent, errThrowable.message)
    }
}
