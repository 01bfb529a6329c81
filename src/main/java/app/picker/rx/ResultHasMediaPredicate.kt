package app.picker.rx

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import g.a.g.k
import io.reactivex.functions.Predicate

object ResultHasMediaPredicate : Predicate<k> {
    override fun test(result: k): Boolean {
        // A null result.c gives false. Otherwise it needs RESULT_OK and at least one LocalMedia.
        return result.b == Activity.RESULT_OK && result.c
            ?.run { PictureSelector.obtainMultipleResult(this).isNotEmpty() } ?: false
    }
}
