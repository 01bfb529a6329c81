/*
 * Expands a comment's replies on click: it adds views for each reply in the ChildPage list to
 * layout through the adapter's addReplyViews, then hides textView. Only the ChildPage's current
 * list is added, and nothing is fetched here.
 */
package app.push.detail.callbacks

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ext.setVisible
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.activity.mine.push.PushDetailInfoAdapter
import com.meldalia.videochat2.bean.PushCommentBean

class ReplyExpandClickListener(
    val comment: PushCommentBean.Page.Comment.ChildPage,
    val layout: LinearLayout,
    val textView: TextView,
    val adapter: PushDetailInfoAdapter,
    holder: BaseViewHolder
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        adapter.addReplyViews(layout, comment.list)
        textView.setVisible(false)
    }
}
