/*
 * Extracts the picked LocalMedia list from an ActivityResult's data intent through
 * PictureSelector, writes the list to the debug log under the ImagePicker tag, and returns that
 * same list.
 */
package app.picker.rx

import android.util.Log
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import androidx.activity.result.ActivityResult
import io.reactivex.functions.Function

object ResultToMediaListLoggingFunction : Function<ActivityResult, MutableList<LocalMedia>> {
    override fun apply(result: ActivityResult): MutableList<LocalMedia> {
        val obtainMultipleResult =
            PictureSelector.obtainMultipleResult(result.data)
        Log.d("ImagePicker", obtainMultipleResult.toString())
        return obtainMultipleResult
    }
}
