/*
 * When invoked, fetches the field list with empty params and returns the subscription.
 * FieldResultConsumer and FieldErrorConsumer receive this request and reach the presenter's view
 * through it.
 */
package app.upload

import app.main.ApiConfig
import com.lzy.okgo.model.HttpParams
import com.meldalia.videochat2.bean.FieldBean
import io.reactivex.disposables.Disposable
import net.rx.HttpApi

class FieldRequest(val presenter: UploadPresenter) :
    () -> Disposable {
    override fun invoke(): Disposable {

        return HttpApi.getObservable(ApiConfig.fieldsUrl, HttpParams(), FieldBean::class.java)
            .subscribe(
                FieldResultConsumer(this),
                FieldErrorConsumer(this)
            )
    }
}
