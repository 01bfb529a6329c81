package app.picker.rx

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import g.a.g.k
import io.reactivex.functions.Function

object ResultToMediaFunction : Function<k, MutableList<LocalMedia>> {
    override fun apply(result: k): MutableList<LocalMedia> {
        // result.c is passed through unchecked, even when it is null.
        return PictureSelector.obtainMultipleResult(result.c)
    }
}
