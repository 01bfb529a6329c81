package app.picker.rx

import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.functions.Predicate

object NonEmptyListPredicate:
    Predicate<List<*>> {
    override fun test(list: List<*>): Boolean {
        // Passes only lists that hold at least one item.
        return list.size>0
    }
}
