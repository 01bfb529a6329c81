package app.consult

import android.util.Log
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldalia.videochat2.R
import io.reactivex.functions.Consumer
import lib.common.util.log.AppLogger

class HistoryErrorConsumer<T>(private val outer:HistoryLoadState):Consumer<Any>{
    override fun accept(t: Any) {
        val error = t as Throwable
        // Stop the refresh spinner on failure too; the error itself is only logged.
        this.outer.outer.requireView().findViewById<SwipeRefreshLayout>(R.id.srl).setRefreshing(false)
        AppLogger.log(Log.ERROR, "ConsultHistoryPresenter", "ConsultHistoryPresenter" + Log.getStackTraceString(error), null)
    }
}
