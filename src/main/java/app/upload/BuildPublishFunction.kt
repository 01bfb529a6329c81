/*
 * Second step of the video publish chain. It takes the (file name, upload result) pair. When the
 * result has status 200, it writes the file URL into the task's shared params map as fileUrls and
 * posts the whole map as JSON to shareSaveUrl. Otherwise it emits a BaseBean with code 1 and a
 * failure message, and sends no request.
 */
package app.upload

import com.alibaba.sdk.android.oss.model.PutObjectResult
import app.ext.toJson
import app.main.ApiConfig
import com.meldalia.lawyermanager.bean.BaseBean
import io.reactivex.Observable
import io.reactivex.functions.Function
import net.oss.OssService
import net.rx.HttpApi
import net.log.AppLogger

class BuildPublishFunction(private val owner: PublishVideoTask) : /*(Pair<String, PutObjectResult?>) ->*/ Function<Any, Observable<BaseBean>> {
    override fun apply(it: Any): Observable<BaseBean> {
        var it = it as Pair<String, PutObjectResult?>
        // A null upload result also takes the failure branch.
        return if (it.second?.statusCode == 200) {
            (owner.paramsRef.element as MutableMap<String, Any?>)["fileUrls"] = String.format(OssService.URL_FORMAT, it.first)
            HttpApi.postJsonObservable(
                ApiConfig.shareSaveUrl,
                (owner.paramsRef.element as Map<String, Any?>).toJson(),
                BaseBean::class.java
            )
        } else {
            AppLogger.log("upload", " 失败" + it.first + "  " + it.second)
            // Code 1 reaches PublishSuccessConsumer, which treats any code other than 0 as an
            // error.
            Observable.just(BaseBean(1, "视频上传失败，请重新上传"))
        }
    }
}
