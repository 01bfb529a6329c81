package app.picker.rx

import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.functions.Function

object LocalMediaCompressPathFunction : Function<LocalMedia, String> {
    override fun apply(t: LocalMedia): String {
        // A null compressPath throws here, as RxJava map would reject a null value anyway.
        return t.compressPath
    }

}
