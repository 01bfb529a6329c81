/*
 * Shows an error's message as a toast on the owning fragment, after casting the value to
 * Throwable.
 */
package a.a.a.a.index

import app.media.showToast
import io.reactivex.functions.Consumer

class TownErrorConsumer<T>(private val owner: IndexFragment) : Consumer<T> {
    override fun accept(t: T) {
        val throwable = t as Throwable
        showToast(owner, throwable.message)
    }
}
