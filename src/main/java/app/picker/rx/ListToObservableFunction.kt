/*
 * RxJava flatMap function that turns a LocalMedia list into an Observable emitting each item in
 * list order.
 */
package app.picker.rx

import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object ListToObservableFunction : Function<List<LocalMedia>, ObservableSource<LocalMedia>> {
    override fun apply(list: List<LocalMedia>): ObservableSource<LocalMedia> {
        return Observable.fromIterable(list)
    }
}
