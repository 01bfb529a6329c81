/*
 * Handles a lawyer profile response. On code 0 it saves the profile, binds the profile id as an
 * alias on the app instance, and then tells the view that saving finished. Any other code goes to
 * onError as a BadRespException.
 */
package app.lawyer.presenter

import com.meldalia.lawyermanager.utils.BadRespException
import com.meldalia.videochat2.App
import com.meldalia.videochat2.bean.LawyerBean
import com.meldalia.videochat2.bean.save
import io.reactivex.functions.Consumer

class LawyerInfoConsumer(private val presenter: LawyerPresenter) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(`object`: Any) {
        val resp = `object` as LawyerBean
        if (resp.code == 0) {
            resp.data.save()
            App.getInstance().bindAlias(resp.data.id)
            // onSaved runs last, so the view is notified only after both save and bindAlias have
            // returned.
            presenter.view.onSaved()
        } else {
            presenter.view.onError(BadRespException(resp.msg))
        }
    }
}
