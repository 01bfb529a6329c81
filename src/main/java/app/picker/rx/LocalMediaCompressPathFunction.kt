package app.picker.rx

import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.functions.Function

object LocalMediaCompressPathFunction : Function<LocalMedia, String?> {
    override fun apply(t: LocalMedia): String? {
        // The return is nullable, yet RxJava map rejects a null value with NullPointerException.
        return t.compressPath
    }

}
