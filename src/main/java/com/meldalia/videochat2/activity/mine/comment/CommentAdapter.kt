/*
 * Binds each comment entry to a row showing its content and time, plus a failure-reason line whose
 * visibility follows the item's showRemark flag.
 */
package com.meldalia.videochat2.activity.mine.comment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.bean.CommentBean
import com.meldalia.videochat2.tongxiang.R

class CommentAdapter(data: MutableList<CommentBean.Page.Data>? = mutableListOf()) :
    BaseQuickAdapter<CommentBean.Page.Data, BaseViewHolder>(2131492961, data) {

    override fun convert(helper: BaseViewHolder, item: CommentBean.Page.Data?) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        item?.apply {
            helper.setText(R.id.tvTitle, "留言内容：${item.commentContent}")
                .setText(R.id.tvTime, item.commentTime)
            helper.setGone(R.id.tvRemark, item.showRemark)
            helper.setText(R.id.tvRemark, "失败原因：${item.reviewRejectRemark}")
        }
    }
}
