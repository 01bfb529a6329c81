/*
 * Publishes a video post. It uploads the first selected file, then posts the form fields together
 * with the file's URL. invoke builds one chain: loading is shown on subscribe, the upload and the
 * request run on the IO scheduler, and loading is hidden on terminate. The chain then applies
 * ObservableCompose.transformer and the publish consumers. Each helper gets this task and shares
 * its activity and paramsRef.
 */
package app.upload

import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import lib.base.net.transform.ObservableCompose

/**
 * paramsRef must hold a MutableMap of request fields. fileUrls is added to it once the video
 * upload succeeds.
 */
class PublishVideoTask(val activity: AddArticleActivity, val paramsRef: Ref.ObjectRef<Any?>) : /*() ->*/ Function0<Disposable> {
    override fun invoke(): Disposable {
        // selectedFiles[0] is read at call time, so an empty list throws IndexOutOfBoundsException
        // before anything subscribes.
        return Observable.just(activity.selectedFiles[0].url)
            .doOnSubscribe(ShowLoadingConsumer(this))
            .observeOn(Schedulers.io())
            .map(UploadVideoFunction(this))
            .flatMap(BuildPublishFunction(this))
            .doOnTerminate(HideLoadingAction(this))
            .compose(ObservableCompose.transformer)
            .subscribe(PublishSuccessConsumer(this), PublishErrorConsumer(this))
    }
}
