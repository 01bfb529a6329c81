/*
 * Shows each town's name in the tag view and sets that view's selected state from the town's
 * selected flag, so selection redraws after a notify.
 */
package com.meldalia.videochat2.activity.index

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.bean.TownBean
import com.meldalia.videochat2.tongxiang.R

class IndexTownAdapter(layoutResId: Int) : BaseQuickAdapter<TownBean.Town, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: TownBean.Town) {
        holder.setText(R.id.tag, item.townName)
        holder.getView<View>(R.id.tag).isSelected = item.selected
    }
}
