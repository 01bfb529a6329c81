/*
 * Passes only LocalMedia items whose realPath is non-null and not blank. Any other type throws on
 * the cast.
 */
package app.upload

import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.functions.Predicate

object ValidMediaPredicate : Predicate<Any?> {
    override fun test(t: Any): Boolean {
        return (t as LocalMedia).realPath.let { it != null && it.isNotBlank() }
    }
}
