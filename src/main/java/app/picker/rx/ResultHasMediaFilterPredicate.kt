package app.picker.rx

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import androidx.activity.result.ActivityResult
import io.reactivex.functions.Predicate

object ResultHasMediaFilterPredicate : Predicate<ActivityResult> {
    override fun test(result: ActivityResult): Boolean {
        // False unless result.resultCode equals RESULT_OK and result.data yields a non-empty list.
        return result.resultCode == Activity.RESULT_OK && result.data
            ?.run { PictureSelector.obtainMultipleResult(this).isNotEmpty() } ?: false
    }
}
