/*
 * Shows a failed stream's error message as a toast on the push activity, after casting whatever it
 * receives to Throwable.
 */
package a.a.a.a.index.field.push

import app.media.showToast
import com.meldalia.videochat2.activity.index.push.choose.PushArticleChooseActivity
import io.reactivex.functions.Consumer

class PushErrorConsumer<T>(val parent: PushArticleChooseActivity) : Consumer<T> {
    override fun accept(t: T) {
        (t as Throwable).run {
            parent.showToast(message)
        }
    }
}
