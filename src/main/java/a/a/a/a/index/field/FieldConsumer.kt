/*
 * On a zero code, stores the fields from a FieldBean result on the owning activity; any other code
 * shows the result's message as a toast.
 */
package a.a.a.a.index.field

import app.media.showToast
import com.meldalia.videochat2.bean.FieldBean
import com.meldalia.videochat2.activity.index.push.PushAreaChooseActivity
import io.reactivex.functions.Consumer

class FieldConsumer<T>(private val owner: PushAreaChooseActivity) : Consumer<T> {
    override fun accept(t: T) {
        val result = t as FieldBean
        if (result.code == 0) {
            owner.fields = result.data
        } else {
            showToast(owner, result.msg)
        }
    }
}
