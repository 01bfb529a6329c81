/*
 * Casts each item to LocalMedia and returns it unchanged, so any other type throws.
 */
package app.upload

import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.functions.Function

object IdentityMapper : Function<Any?, Any?> {
    override fun apply(t: Any): Any? {
        return t as LocalMedia
    }
}
