/*
 * Error handler for the field request: it casts the value to Throwable and shows its message as a
 * toast.
 */
package a.a.a.a.index.field

import app.media.showToast
import com.meldalia.videochat2.activity.index.push.PushAreaChooseActivity
import io.reactivex.functions.Consumer

class FieldErrorConsumer<T>(private val owner: PushAreaChooseActivity) : Consumer<T> {
    override fun accept(t: T) {
        val errThrowable = t as Throwable
        showToast(owner, errThrowable.message)
    }
}
