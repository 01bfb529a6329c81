package app.picker.rx

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import androidx.activity.result.ActivityResult
import io.reactivex.functions.Predicate

object ResultHasMediaCheckPredicate : Predicate<ActivityResult> {
    override fun test(result: ActivityResult): Boolean {
        // Both RESULT_OK and a non-empty LocalMedia list are required. A null result.data fails.
        return result.resultCode == Activity.RESULT_OK && result.data
            ?.run { PictureSelector.obtainMultipleResult(this).isNotEmpty() } ?: false
    }
}
