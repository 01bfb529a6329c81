package app.picker.rx

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import g.a.g.k
import io.reactivex.functions.Predicate

object ResultHasMediaFilterPredicate : Predicate<k> {
    override fun test(result: k): Boolean {
        // False unless result.b equals RESULT_OK and result.c yields a non-empty list.
        return result.b == Activity.RESULT_OK && result.c
            ?.run { PictureSelector.obtainMultipleResult(this).isNotEmpty() } ?: false
    }
}
