/*
 * Posts JSON requests for a message's comment thread, one that loads a page of comments and one
 * that saves a comment, each sent with the lawyer role. Both subscribe with a success consumer
 * that checks the response code and with a PresenterErrorConsumer for stream errors. Either way,
 * the attached view gets the outcome.
 */
package app.chat.message.presenter

import android.annotation.SuppressLint
import app.ext.toJson
import app.main.ApiConfig
import app.ui.base.BasePresenter
import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.lawyermanager.bean.MessageChatBean
import com.meldalia.lawyermanager.utils.BadRespException
import io.reactivex.functions.Consumer
import net.rx.HttpApi

class MessageChatPresenter : BasePresenter<MessageChatView>() {

    @SuppressLint("CheckResult")
    fun loadComments(id: Int, page: Int) {
        // An id of 0 sends no request and leaves the view untouched.
        if (id == 0) return

        // Each call asks for 20 comments from the given page.
        HttpApi.postJsonObservable(
            ApiConfig.leaveMessageRecordListUrl,
            mapOf(
                    "id" to id,
                    "commenterRole" to "lawyer",
                    "limit" to 20,
                    "page" to page
                ).toJson(),
            MessageChatBean::class.java
        ).subscribe(
            Consumer { resp ->
                if (resp.code != 0) {
                    view.onError(BadRespException(resp.msg))
                } else {
                    view.showPage(resp.page)
                }
            },
            PresenterErrorConsumer(this)
        )
    }

    @SuppressLint("CheckResult")
    fun sendComment(messageId: Int, content: String, type: Int) {
        // The same guard applies here: a messageId of 0 sends nothing, so the caller gets neither
        // onCommentSent nor onError.
        if (messageId == 0) return

        HttpApi.postJsonObservable(
            ApiConfig.leaveMessageSaveUrl,
            mapOf(
                    "messageId" to messageId,
                    "commenterRole" to "lawyer",
                    "messageContent" to content,
                    "type" to type
                ).toJson(),
            BaseBean::class.java
        ).subscribe(
            Consumer { resp ->
                if (resp.code != 0) {
                    view.onError(BadRespException(resp.msg))
                } else {
                    view.onCommentSent()
                }
            },
            PresenterErrorConsumer(this)
        )
    }

}
