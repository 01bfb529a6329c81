/*
 * Binds left-message items to rows: loads the sender avatar with Picasso, then sets name, unread
 * marker, tag, evaluation button, content and time, with tvEvaluation clicks routed to the
 * adapter's child-click listener.
 */
package com.meldalia.videochat2.activity.his

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.bean.LeavePageBean
import com.meldalia.videochat2.tongxiang.R
import com.squareup.picasso.Picasso

class LeaveMsgAdapter(list: MutableList<LeavePageBean.LeaveMsg> = mutableListOf()) :
    BaseQuickAdapter<LeavePageBean.LeaveMsg, BaseViewHolder>(2131492967, list) {
    public override fun convert(holder: BaseViewHolder, item: LeavePageBean.LeaveMsg?) {
        if (item != null) {
            // takeIf maps an empty string to null, so both null and empty URLs take the
            // default-image branch.
            val imgUrl = item.userHeadPortrait.takeIf { !it.isNullOrEmpty() }
            if (imgUrl != null) {
                // The same resource serves as the placeholder while loading and as the image shown
                // if loading fails.
                Picasso.get().load(imgUrl)
                    .placeholder(2131230866)
                    .error(2131230866).into(holder.getView<ImageView>(R.id.ivAvatar))
            } else {
                // Loading the default explicitly replaces any avatar a recycled ImageView still
                // shows from an earlier row.
                Picasso.get().load(2131230866)
                    .into(holder.getView<ImageView>(R.id.ivAvatar))
            }
            holder.setText(R.id.tvName, item.userName).setVisible(R.id.vUnread, item.isUnread())
                .setVisible(R.id.tvTag, item.isNoLawQuestion)
                .setVisible(R.id.tvEvaluation, item.showComment)
                .setText(R.id.tvContent, item.messageContent).setText(R.id.tvTime, item.showTimes)
                .addOnClickListener(R.id.tvEvaluation)
        }
    }
}
