package app.picker.rx

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import androidx.activity.result.ActivityResult
import io.reactivex.functions.Predicate

object ResultHasMediaPredicate : Predicate<ActivityResult> {
    override fun test(result: ActivityResult): Boolean {
        // A null result.data gives false. Otherwise it needs RESULT_OK and at least one LocalMedia.
        return result.resultCode == Activity.RESULT_OK && result.data
            ?.run { PictureSelector.obtainMultipleResult(this).isNotEmpty() } ?: false
    }
}
