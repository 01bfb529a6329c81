/*
 * Links CommentDialog to reply submission on PushDetailInfoActivity. Each sent text is wrapped,
 * together with the reply type and target comment, in a PushReplySubmitAction that is passed to
 * the activity's Disposable method.
 */
package app.push.detail.callbacks

import com.meldalia.videochat2.activity.mine.push.PushDetailInfoActivity
import com.meldalia.videochat2.bean.PushCommentBean
import com.meldalia.videochat2.view.dialog.CommentDialog

class PushReplyDialogListener(
    private val activity: PushDetailInfoActivity,
    private val replyType: String,
    private val comment: PushCommentBean.Page.Comment
) : CommentDialog.DialogListener {
    override fun send(text: String) {
        activity.Disposable(
            PushReplySubmitAction(
                activity,
                text,
                replyType,
                comment
            )
        )
    }
}
