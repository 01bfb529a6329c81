/*
 * Checks a picked LocalMedia before use. It throws IllegalStateException for a video over 200 MB
 * or one whose path does not end in .mp4, and otherwise emits the item as a one-item Flowable.
 */
package app.upload

import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Flowable
import io.reactivex.functions.Function

object VideoValidator : Function<Any?, Flowable<LocalMedia>> {
    override fun apply(t: Any): Flowable<LocalMedia> {
        return (t as LocalMedia).run {
            // Integer division rounds down, so 210,000,000 bytes comes to 200 and passes. The
            // check is case-sensitive, so a path ending in .MP4 is rejected.
            if ((size / 1024) / 1024 > 200) {
                throw IllegalStateException("请选择大小不超过200M的视频")
            } else if (!realPath.endsWith(".mp4")) {
                throw IllegalStateException("请选择mp4格式的视频")

            } else {

                Flowable.just(this)
            }
        }
    }
}
