/*
 * Handles a push response. Code 0 toasts success and opens MainActivity from the push activity,
 * and any other code toasts the response's msg.
 */
package a.a.a.a.index.field.push

import app.media.showToast
import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.videochat2.activity.MainActivity
import com.meldalia.videochat2.activity.index.push.choose.PushArticleChooseActivity
import io.reactivex.functions.Consumer

class PushResultConsumer<T>(val parent: PushArticleChooseActivity) : Consumer<T> {
    override fun accept(t: T) {
        (t as BaseBean).let {
            if (it.code == 0) {
                // 处理成功
                parent.showToast("推送成功")
                MainActivity.start(parent)
            } else {
                parent.showToast(t.msg)
            }
        }
    }
}
