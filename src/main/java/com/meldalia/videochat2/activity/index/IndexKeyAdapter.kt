/*
 * Shows each string item in the tag view of the layout passed to the constructor, one per row.
 */
package com.meldalia.videochat2.activity.index

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.tongxiang.R

class IndexKeyAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        holder.setText(R.id.tag, item)
    }
}
