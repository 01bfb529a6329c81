/*
 * RxJava flatMap function that emits each LocalMedia of the list in order; an empty list simply
 * completes.
 */
package app.picker.rx

import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object MediaListToObservableFunction : Function<List<LocalMedia>, ObservableSource<LocalMedia>> {
    override fun apply(mediaList: List<LocalMedia>): ObservableSource<LocalMedia> {
        return Observable.fromIterable(mediaList)
    }
}
