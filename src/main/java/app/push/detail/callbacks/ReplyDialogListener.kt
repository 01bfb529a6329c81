package app.push.detail.callbacks

import app.media.showToast
import com.meldalia.videochat2.activity.mine.push.MyPushDetailInfoActivity
import com.meldalia.videochat2.bean.PushCommentBean
import com.meldalia.videochat2.view.dialog.CommentDialog

class ReplyDialogListener(
    private val activity: MyPushDetailInfoActivity,
    private val replyType: String,
    private val comment: PushCommentBean.Page.Comment
) : CommentDialog.DialogListener {
    override fun send(text: String) {
        // Empty text is rejected with a toast and nothing is sent; whitespace-only text still
        // passes.
        if (text.length == 0) {
            showToast(activity, "请输入评论内容")
            return
        }
        // The typed text becomes the reply body; the action is handed to Disposable rather than
        // run here.
        activity.Disposable(
            ReplySubmitAction(
                activity,
                text,
                replyType,
                comment
            )
        )
    }
}
