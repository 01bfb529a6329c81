/*
 * Turns a publish response into view calls. Code 0 calls onSuccess, and any other code wraps msg
 * in a BadRespException passed to onError.
 */
package app.upload

import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.lawyermanager.utils.BadRespException
import io.reactivex.functions.Consumer

class PublishArticleResultConsumer<T>(val request: PublishArticleRequest) : Consumer<T> {
    override fun accept(t: T) {

        (t as BaseBean).let {
            if (it.code == 0) {
                // 处理成功
                request.presenter.view.onSuccess()
            } else {
                request.presenter.view.onError(BadRespException(t.msg))
            }
        }
    }
}
