/*
 * Shows the failure message of the online-status request as a toast on the fragment, reached
 * through the request's listener.
 */
package a.a.a.a.index

import a.a.a.a.index.IndexFragment.SwitchClickListener
import app.media.showToast
import io.reactivex.functions.Consumer

class SwitchErrorConsumer(private val request: SwitchClickListener.SwitchRequest) :
  Consumer<Throwable> {
  /**
   * Network failures leave App.isOnline unchanged.
   */
  override fun accept(it: Throwable) = request.listener.fragment.showToast(it.message)
}
