package app.push.detail.callbacks

import androidx.appcompat.app.AppCompatDelegateImpl
import app.main.ApiConfig
import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.videochat2.activity.mine.push.PushDetailInfoActivity
import com.meldalia.videochat2.bean.PushCommentBean
import net.rx.OkRx2Manager

/**
 * Builds and posts one reply; invoke returns the subscription from subscribe.
 */
class PushReplySubmitAction(
    val activity: PushDetailInfoActivity,
    val commentContent: String,
    val replyType: String,
    val comment: PushCommentBean.Page.Comment
) : () -> Any {
    override fun invoke(): Any {
        // Throws if activity.article is null, before anything is sent.
        val map = f.e.e_2.j(
            "commentContent" to commentContent,
            "articleId" to activity.article!!.id,
            // "reply_comment" uses the comment's pid instead of its id
            "pid" to if (replyType == "reply_comment") comment.pid else comment.id,
            "lawyerId" to activity.article!!.publisherId,
            "wechatNumber" to comment.wechatNumber,
            "commentRole" to 2
        )

        // Both consumers get this action so they can reach the activity and its comment dialog.
        return OkRx2Manager.postJson(
            ApiConfig.endpoints.replyCommentUrl,
            AppCompatDelegateImpl.i.n2(map),
            BaseBean::class.java
        ).subscribe(PushReplyResultConsumer(this), PushReplyErrorConsumer(this))
    }
}
