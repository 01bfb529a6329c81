/*
 * Binds top-level comments into item_push_comment rows: name, text, time, avatar, and a comment
 * icon whose taps go to the activity's child-click listener. A comment with a childPage shows at
 * most its first reply through addReplyViews. A "more" view appears when childPage.totalCount
 * exceeds 1, and its clicks go to ReplyExpandClickListener along with the page, holder, view and
 * this adapter. Each reply is a TextView built from spans, and tapping its clickable parts
 * publishes the reply on CallEventBus for the activity.
 */
package com.meldalia.videochat2.activity.mine.push

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.ext.setVisible
import androidx.core.content.ContextCompat
import app.media.ActionSpan
import app.push.detail.callbacks.ReplyExpandClickListener
import app.ui.image.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.bean.PushCommentBean
import com.meldalia.videochat2.tongxiang.R
import lib.common.bus.CallEventBus

class PushDetailInfoAdapter(
    data: MutableList<Any?>? = mutableListOf()
) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_push_comment, data) {

    val inflater by lazy { LayoutInflater.from(mContext) }

    fun addReplyViews(
        replyHolder: LinearLayout,
        childList: List<PushCommentBean.Page.Comment>?
    ) {
        // Clearing first keeps recycled rows from stacking old replies. A null list leaves the
        // holder empty.
        replyHolder.removeAllViews()
        childList?.forEachIndexed { index, child ->
            Log.e("TAG", "addReplyView: $index")
            val replyTextView = inflater.inflate(R.layout.item_push_reply, null) as TextView
            // Role 2 shows the lawyer's name, and every other role shows the WeChat user name.
            val name = if (child.commentRole != 2) {
                child.wechatUserName
            } else {
                child.lawyerName
            }
            // The template always produces a non-null String, so reply.length below is defined. A
            // null content appears as the text "null".
            val reply = "${child.commentContent}"
            // Shared by the clickable spans of this reply, and each tap publishes this child
            // comment.
            val action = {
                Log.d("push", "convert: click aa bb $index")
                CallEventBus.getInstance().subject.onNext(child)
            }
            replyTextView.text = SpannableStringBuilder()
                .append(SpannableString(name).apply {
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(replyTextView.context, R.color.color_theme))
                    val actionSpan = ActionSpan(replyTextView.context, R.color.color_theme, action)
                    setSpan(colorSpan, 0, name.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }).append(SpannableString(" 回复 ").apply {
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(replyTextView.context, R.color.main_text_gray))
                    val actionSpan = ActionSpan(replyTextView.context, R.color.main_text_gray, action)
                    // Only the separator and the content get an ActionSpan and respond to taps.
                    // The name segment gets just a colour span.
                    setSpan(actionSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }).append(SpannableString(reply).apply {
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(replyTextView.context, R.color.main_text_black_normal))
                    val actionSpan = ActionSpan(replyTextView.context, R.color.main_text_black_normal, action)
                    setSpan(actionSpan, 0, reply.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                })

            // Without LinkMovementMethod, clickable spans in a TextView never receive taps.
            replyTextView.movementMethod = LinkMovementMethod.getInstance()

            replyHolder.addView(replyTextView)
        }
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // A null item binds nothing and leaves the row's views as they were.
        val comment = item as PushCommentBean.Page.Comment?
        comment?.apply {
            helper.setText(R.id.tvName, wechatUserName)
                .setText(R.id.tvContent, commentContent)
                .setText(R.id.tvDate, commentTime)
                .addOnClickListener(R.id.ivComment)
            GlideImageLoader.loadImage(mContext, wechatUserAvatar, helper.getView(R.id.ivHead), R.drawable.image_placeholder)
            val childPage = childPage
            childPage?.apply {
                val replyHolder = helper.getView<LinearLayout>(R.id.replyHolder)
                val tvMore = helper.getView<TextView>(R.id.tvMore)
                // Only the first reply is shown in the collapsed row.
                addReplyViews(replyHolder, childPage.list?.take(1))
                // A totalCount of 0 or 1 hides "more". A totalCount of 3, for example, shows it
                // and attaches the expand listener.
                if (totalCount == 0 || totalCount == 1) {
                    tvMore.setVisible(false)
                } else {
                    tvMore.setVisible(true)
                    tvMore.setOnClickListener(ReplyExpandClickListener(childPage, replyHolder, tvMore, this@PushDetailInfoAdapter, helper))
                }
            }

        }
    }


}
