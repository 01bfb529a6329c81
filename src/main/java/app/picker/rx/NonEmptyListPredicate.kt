package app.picker.rx

import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.functions.Predicate

object NonEmptyListPredicate:
    Predicate<List<LocalMedia>> {
    override fun test(list: List<LocalMedia>): Boolean {
        // Passes only lists that hold at least one LocalMedia.
        return list.size>0
    }
}
