package a.a.a.a.index.field

import app.video.chat.util.showMessage
import com.meldalia.videochat2.bean.TownBean
import io.reactivex.functions.Consumer

class TownDataConsumer<T>(private val owner : FieldLoader) : Consumer<T> {
    override fun accept(t: T) {
        val result = t as TownBean
        // Code zero means success, and any other code shows the server message instead.
        if (result.code == 0) {
            owner.parent.adapter.setNewData(result.data)
        } else {
            showMessage(owner.parent,result.msg)
        }
    }
}
