/*
 * RxJava mapping function that hands back each LocalMedia unchanged.
 */
package app.picker.rx

import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.functions.Function

object IdentityMediaFunction : Function<LocalMedia, LocalMedia> {
    override fun apply(t: LocalMedia): LocalMedia {
        return t
    }
}
