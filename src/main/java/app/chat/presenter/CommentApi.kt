/*
 * Builds the request for one page of comments on an article, with each comment's replies, and
 * returns it as an Observable that parses the response into PushCommentBean.
 */
package app.chat.presenter

import app.main.ApiConfig
import com.lzy.okgo.model.HttpParams
import com.meldalia.videochat2.bean.PushCommentBean
import com.meldalia.videochat2.bean.user
import io.reactivex.Observable
import net.rx.HttpApi

object CommentApi {

    fun getPushComments(page: Int, id: Int?): Observable<PushCommentBean> {
        val url = String.format(ApiConfig.articleCommentReplyListUrl, id)
        val params = HttpParams()

        params.put("inType", 2)
        // When user() returns null, lawyerId is sent as null.
        params.put("lawyerId", user()?.id)

        // Only the comment list is paged by the caller; replies are fixed to page 1 with up to
        // 1000 in a single request.
        params.put("pageForComment", page)
        params.put("pageForReply", 1)
        params.put("commentRole", 2)

        params.put("limitForComment", 10)
        params.put("limitForReply", 1000)
        return HttpApi.getObservable(url, params, PushCommentBean::class.java)
    }
}
