/*
 * Turns a fields response into view calls. Code 0 passes its data to showFields, and any other
 * code wraps msg in a BadRespException for onError.
 */
package app.upload

import com.meldalia.lawyermanager.utils.BadRespException
import com.meldalia.videochat2.bean.FieldBean
import io.reactivex.functions.Consumer

class FieldResultConsumer<T>(val request: FieldRequest) : Consumer<T> {
    override fun accept(t: T) {
        (t as FieldBean).let {
            if (it.code == 0) {
                // 处理成功
                request.presenter.view.showFields(it.data)
            } else {

                request.presenter.view.onError(BadRespException(t.msg))
            }
        }
    }
}
