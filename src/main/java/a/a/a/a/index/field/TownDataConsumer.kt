/*
 * On a zero code, puts the town list from a TownBean result into the activity's adapter, replacing
 * what it held; any other code shows the message as a toast.
 */
package a.a.a.a.index.field

import app.media.showToast
import com.meldalia.videochat2.bean.TownBean
import com.meldalia.videochat2.activity.index.push.PushAreaChooseActivity
import io.reactivex.functions.Consumer

class TownDataConsumer<T>(private val owner : PushAreaChooseActivity) : Consumer<T> {
    override fun accept(t: T) {
        val result = t as TownBean
        if (result.code == 0) {
            owner.adapter.setNewData(result.data)
        } else {
            showToast(owner,result.msg)
        }
    }
}
