/*
 * Shows the message of a failed warning request as a toast, and the placeholder lists stay.
 */
package a.a.a.a.index

import app.media.showToast
import io.reactivex.functions.Consumer

class WarnErrorConsumer(private val owner: IndexFragment) : Consumer<Throwable> {
  override fun accept(it: Throwable) = owner.showToast(it.message)
}
