package app.picker.rx

import android.util.Log
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import g.a.g.k
import io.reactivex.functions.Function

object ResultToMediaListLoggingFunction : Function<k, MutableList<LocalMedia>> {
    override fun apply(result: k): MutableList<LocalMedia> {
        val obtainMultipleResult =
            PictureSelector.obtainMultipleResult(result.c)
        // The full list is written to the debug log under ImagePicker before being returned
        // unchanged.
        Log.d("ImagePicker", obtainMultipleResult.toString())
        return obtainMultipleResult
    }
}
