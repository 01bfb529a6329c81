/*
 * Lists towns in the push area layout with each name and a choose icon whose selected state
 * mirrors the town's selected flag, which callers change before notifying.
 */
package com.meldalia.videochat2.activity.index.push

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.bean.TownBean
import com.meldalia.videochat2.tongxiang.R

class AreaAdapter(data: List<TownBean.Town> = arrayListOf()) : BaseQuickAdapter<TownBean.Town, BaseViewHolder>(
        R.layout.item_push_area,
        data
) {
    override fun convert(holder: BaseViewHolder, item: TownBean.Town) {
        holder.setText(R.id.tvAreaName, item.townName)
        holder.getView<View>(R.id.ivChoose).isSelected = item.selected
    }
}
