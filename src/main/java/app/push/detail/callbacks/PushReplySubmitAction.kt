/*
 * Submits a reply to a comment on PushDetailInfoActivity's article. Invoking it builds a JSON body
 * from the text, article and target comment, then posts it to replyCommentUrl. The BaseBean result
 * goes to PushReplyResultConsumer or PushReplyErrorConsumer.
 */
package app.push.detail.callbacks

import app.ext.toJson
import app.main.ApiConfig
import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.videochat2.activity.mine.push.PushDetailInfoActivity
import com.meldalia.videochat2.bean.PushCommentBean
import io.reactivex.disposables.Disposable
import net.rx.HttpApi

class PushReplySubmitAction(
    val activity: PushDetailInfoActivity,
    val commentContent: String,
    val replyType: String,
    val comment: PushCommentBean.Page.Comment
) : () -> Disposable {
    override fun invoke(): Disposable {
        // commentRole is always 2 here, and articleId and lawyerId come from the activity's
        // article, which must be non-null when this is invoked.
        val map = mapOf(
            "commentContent" to commentContent,
            "articleId" to activity.article!!.id,
            // "reply_comment" uses the comment's pid instead of its id
            "pid" to if (replyType == "reply_comment") comment.pid else comment.id,
            "lawyerId" to activity.article!!.publisherId,
            "wechatNumber" to comment.wechatNumber,
            "commentRole" to 2
        )

        return HttpApi.postJsonObservable(
            ApiConfig.replyCommentUrl,
            map.toJson(),
            BaseBean::class.java
        ).subscribe(PushReplyResultConsumer(this), PushReplyErrorConsumer(this))
    }
}
