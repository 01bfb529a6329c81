package a.a.a.a.index.field

import app.video.chat.util.showMessage
import com.meldalia.videochat2.bean.FieldBean
import io.reactivex.functions.Consumer

class FieldConsumer<T>(private val owner: FieldHolder) : Consumer<T> {
    override fun accept(t: T) {
        val result = t as FieldBean
        if (result.code == 0) {
            // Success replaces the areas, and a failed response keeps the previous ones.
            owner.parent.areas = result.data
        } else {
            showMessage(owner.parent, result.msg)
        }
    }
}
