/*
 * Binds each credit record to an item_list_his row: time, description, score text and a type icon.
 * The score text and icon come from the record's own methods, and null items are skipped.
 */
package com.meldalia.videochat2.activity.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.bean.CreditHistoryBean
import com.meldalia.videochat2.tongxiang.R

class CreditHisAdapter(list: List<CreditHistoryBean.CreditItem>?) : BaseQuickAdapter<CreditHistoryBean.CreditItem, BaseViewHolder>(
    R.layout.item_list_his, list) {
    constructor() : this(ArrayList())

    override fun convert(helper: BaseViewHolder, item: CreditHistoryBean.CreditItem?) {
        item?.run {
            helper.setText(R.id.tvTime,createTime).setText(R.id.tvTitle,describe)
                .setText(R.id.tvScore,getScoreString()).setImageResource(R.id.ivType,getImgRes())
        }
    }
}
