/*
 * Handles a plain response for LawyerPresenter. Code 0 shows the server's message on the view, and
 * any other code reports that message to the view as a BadRespException.
 */
package app.lawyer.presenter

import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.lawyermanager.utils.BadRespException
import io.reactivex.functions.Consumer

class BaseResultConsumer(val presenter: LawyerPresenter) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(`object`: Any) {
        val resp = `object` as BaseBean
        if (resp.code == 0) {
            presenter.view.showMessage(resp.msg)
        } else {
            presenter.view.onError(BadRespException(resp.msg))
        }
    }
}
