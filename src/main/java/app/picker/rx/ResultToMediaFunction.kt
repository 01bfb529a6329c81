package app.picker.rx

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import androidx.activity.result.ActivityResult
import io.reactivex.functions.Function

object ResultToMediaFunction : Function<ActivityResult, MutableList<LocalMedia>> {
    override fun apply(result: ActivityResult): MutableList<LocalMedia> {
        // result.data is passed through unchecked, even when it is null.
        return PictureSelector.obtainMultipleResult(result.data)
    }
}
