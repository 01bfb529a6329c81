/*
 * Callbacks the presenter side uses to deliver a comment page or to report send and operation
 * results.
 */
package app.chat.message.presenter

import app.ui.base.ErrorView
import com.meldalia.lawyermanager.bean.MessageChatBean

interface MessageChatView : ErrorView {
    fun showPage(page: MessageChatBean.Page?)
    fun onCommentSent()
    fun onOperationDone()
}
