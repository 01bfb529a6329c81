/*
 * Handles the result of ReplySubmitAction: code 0 shows a success toast and dismisses the
 * activity's commentDialog, and other codes toast the server msg.
 */
package app.push.detail.callbacks

import app.media.showToast
import com.meldalia.lawyermanager.bean.BaseBean
import io.reactivex.functions.Consumer

class ReplyResultConsumer(private val action: ReplySubmitAction) : Consumer<Any> {
    override fun accept(o: Any) {
        val bean = o as BaseBean
        if (bean.code == 0) {
            showToast(action.activity, "回复评论提交成功")
            action.activity.run {
                commentDialog.dismiss()
            }
        } else showToast(action.activity, bean.msg)
    }
}
