/*
 * Error handler for history loads: it casts the incoming value to Throwable, stops the fragment's
 * pull-to-refresh spinner and logs the full stack trace.
 */
package app.consult

import android.util.Log
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldalia.videochat2.tongxiang.R
import io.reactivex.functions.Consumer
import net.log.AppLogger

class HistoryErrorConsumer(private val fragment: ConsultHistoryFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        val error = t as Throwable
        this.fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.srl).setRefreshing(false)
        AppLogger.log(Log.ERROR, "ConsultHistoryPresenter", "ConsultHistoryPresenter" + Log.getStackTraceString(error), null)
    }
}
