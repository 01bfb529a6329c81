package app.picker.rx

import android.util.Log
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import g.a.g.k
import io.reactivex.functions.Function

object ResultToMediaListFunction : Function<k, MutableList<LocalMedia>> {
    override fun apply(result: k): MutableList<LocalMedia> {
        val obtainMultipleResult =
            PictureSelector.obtainMultipleResult(result.c)
        // Logs the whole list at debug level under the tag ImagePicker, then returns that same
        // list.
        Log.d("ImagePicker", obtainMultipleResult.toString())
        return obtainMultipleResult
    }
}
