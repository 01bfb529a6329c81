package app.picker.rx

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import g.a.g.k
import io.reactivex.functions.Predicate

object ResultHasMediaCheckPredicate : Predicate<k> {
    override fun test(result: k): Boolean {
        // Both RESULT_OK and a non-empty LocalMedia list are required. A null result.c fails.
        return result.b == Activity.RESULT_OK && result.c
            ?.run { PictureSelector.obtainMultipleResult(this).isNotEmpty() } ?: false
    }
}
