/*
 * Final handler of the publish chain. Response code 0 shows a success toast and finishes the
 * activity. Any other code, or a null response, becomes a BadRespException carrying the server's
 * msg, which goes to the activity's onError.
 */
package app.upload

import android.util.Log
import app.media.showToast
import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.lawyermanager.utils.BadRespException
import io.reactivex.functions.Consumer

class PublishSuccessConsumer(private val owner: PublishVideoTask) : /*(BaseBean?) ->*/ Consumer<Any> {
    override fun accept(it: Any) {
        var it = it as BaseBean?
        if (it?.code == 0) {
            Log.d("upload", "uploadVideo: success")
            val activity = owner.activity
            showToast(activity, "发布成功")
            activity.finish()
        } else {
            Log.d("upload", "uploadVideo: BadRespException")
            owner.activity.onError(BadRespException(it?.msg))
        }
    }
}
