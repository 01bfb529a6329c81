/*
 * Maps a LocalMedia to its compressPath string inside an RxJava map.
 */
package app.picker.rx

import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.functions.Function

object MediaToCompressPathFunction:Function<LocalMedia,String>{
    override fun apply(t: LocalMedia): String {
        return t.compressPath
    }

}
