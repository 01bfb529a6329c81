/*
 * Error end of the publish chain. It logs the failure and hands the Throwable to the activity's
 * onError.
 */
package app.upload

import android.util.Log
import io.reactivex.functions.Consumer

class PublishErrorConsumer(private val owner: PublishVideoTask) : /*(Throwable) ->*/ Consumer<Any> {
    override fun accept(it: Any) {
        var it = it as Throwable
        Log.d("upload", "uploadVideo: onError")
        owner.activity.onError(it)
    }
}
