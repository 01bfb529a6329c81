package app.upload

import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.lawyermanager.utils.BadRespException
import io.reactivex.functions.Consumer

class LoginResultConsumer<T>(val presenter: PostRequest2) : Consumer<T> {
    override fun accept(t: T) {

        (t as BaseBean).let {
            // Code 0 is success. Otherwise the server msg goes to the view wrapped in
            // BadRespException.
            if (it.code == 0) {
                // 处理成功
                presenter.presenter.view.onSuccess()
            } else {
                presenter.presenter.view.onError(BadRespException(t.msg))
            }
        }
    }
}
