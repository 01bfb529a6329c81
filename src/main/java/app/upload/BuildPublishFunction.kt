package app.upload

import a.b.a.a.a.h.f_2
import androidx.appcompat.app.AppCompatDelegateImpl
import app.main.ApiConfig
import com.meldalia.lawyermanager.bean.BaseBean
import io.reactivex.Observable
import io.reactivex.functions.Function
import net.oss.OssService
import net.rx.HttpApi
import net.util.AppLogger

/**
 * Turns the upload result into the publish request. A failed upload becomes a code-1 BaseBean, not
 * a stream error.
 */
class BuildPublishFunction(private val owner: PublishVideoLambda) : /*(Pair<String, f_2?>) ->*/ Function<Any, Observable<BaseBean>> {
    override fun apply(it: Any): Observable<BaseBean> {
        var it = it as Pair<String, f_2?>
        // On 200, the uploaded file's URL is written into the shared request map under fileUrls
        // before that map is posted.
        return if (it.second?.a == 200) {
            (owner.resultRef.element as MutableMap<String, Any?>)["fileUrls"] = String.format(OssService.URL_FORMAT, it.first)
            HttpApi.postJsonObservable(
                ApiConfig.Endpoints.shareSaveUrl,
                AppCompatDelegateImpl.i.m2(owner.resultRef.element as Map<String, Any?>),
                BaseBean::class.java
            )
        } else {
            AppLogger.log("upload", " 失败" + it.first + "  " + it.second)
            // Code 1 is not 0, so PublishSuccessConsumer sends this message to onError.
            Observable.just(BaseBean(1, "视频上传失败，请重新上传"))
        }
    }
}
