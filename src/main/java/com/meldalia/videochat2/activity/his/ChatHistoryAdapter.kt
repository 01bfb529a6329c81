/*
 * Binds consultation history items to list rows: for each bound row, convert reads the item's call
 * result, chat tag and formatted getters and writes them into the row's views. The state badge and
 * the side color block follow one rule: a failed call always takes the same resource as tag 0, and
 * a tag other than 0, 1 or 2 falls back to the tag-1 resource.
 */
package com.meldalia.videochat2.activity.his

import android.text.Html
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.bean.ConsultHistoryBean
import com.meldalia.videochat2.tongxiang.R

/**
 * The number passed to the base class is the layout resource inflated for every row; the list
 * defaults to empty so data can be supplied later.
 */
class ChatHistoryAdapter(list: MutableList<ConsultHistoryBean.ConsultItem> = mutableListOf()) :
    BaseQuickAdapter<ConsultHistoryBean.ConsultItem, BaseViewHolder>(2131492963, list) {
    public override fun convert(holder: BaseViewHolder, item: ConsultHistoryBean.ConsultItem?) {
        // A null item returns early, leaving the recycled row showing whatever it last bound.
        if (item == null) return
        val tvState = holder.getView<TextView>(R.id.tvState)
        tvState.text = item.getEvaluationString()
        // state badge background by call result and chat tag
        tvState.setBackgroundResource(if (item.getCallSuccess()) when (item.chatTag) {
            0 -> {
                2131231136
            }
            1 -> {
                2131231110
            }
            2 -> {
                2131231164
            }
            else -> {
                2131231110
            }
        } else {
            // Failure ignores chatTag: chatTag 2 with getCallSuccess false yields 2131231136, not
            // 2131231164.
            2131231136
        })
        // side color block by call result and chat tag
        holder.getView<View>(R.id.colorBlock).setBackgroundResource(
            if (item.getCallSuccess()) when (item.chatTag) {
                0 -> {
                    2131230956
                }
                1 -> {
                    2131230955
                }
                2 -> {
                    2131230958
                }
                else -> {
                    2131230955
                }
            } else {
                2131230956
            }
        )
        // Each setter returns the holder, so the calls chain; ivSatisfies visibility follows
        // whether getSatisfactionString has text.
        holder.setText(R.id.tvType, item.getChatTypeString())
            .setText(
                R.id.tvState,
                item.getEvaluationString()
            )
            .setText(R.id.tvTotalTime, item.duration)
            .setText(R.id.tvDateTime, item.createTime)
            .setGone(R.id.ivSatisfies, !item.getSatisfactionString().isNullOrEmpty())
        // Only the value sits inside the font tag, so the label keeps the TextView's own color
        // while the value is drawn in #333333.
        holder.getView<TextView>(R.id.tvSatisfy).text = Html.fromHtml(
            StringBuilder().apply {
                append("满意度：")
                append("<font color='#333333'>")
                append(item.getSatisfactionString())
                append("</font>")
            }.toString()
        )
        // Same label-plus-colored-value pattern as the satisfaction line, filled from
        // getLawyerAdviceString.
        holder.getView<TextView>(R.id.tvSuggest).text = Html.fromHtml(
            StringBuilder().apply {
                append("建议采纳：")
                append("<font color='#333333'>")
                append(item.getLawyerAdviceString())
                append("</font>")
            }.toString()
        )
    }
}
