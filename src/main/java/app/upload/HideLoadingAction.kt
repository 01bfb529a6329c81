/*
 * Hides the activity's loading indicator. PublishVideoTask runs it from doOnTerminate, so it runs
 * after success or error but not on disposal.
 */
package app.upload

import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import io.reactivex.functions.Action

class HideLoadingAction(private val owner: PublishVideoTask) : /*() ->*/ Action {
    override fun run() {
        AddArticleActivity.hideLoading(owner.activity)
    }
}
