/*
 * Handles a failed article list request: it stops the fragment's swipe-refresh spinner so the list
 * does not stay loading, then logs the error under fetchUploadList without telling the user.
 */
package a.a.a.a.index.field.push

import android.util.Log
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldalia.videochat2.tongxiang.R
import io.reactivex.functions.Consumer
import net.log.AppLogger

class ArticleErrorConsumer<T>(private val owner: PushArticleChooseFragment) : Consumer<T> {
    override fun accept(t: T) {
        val errThrowable = t as Throwable
        owner.requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
        AppLogger.log(Log.ERROR, "fetchUploadList", "fetchUploadList Err", errThrowable)
    }
}
