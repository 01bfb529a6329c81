/*
 * Binds each string item into the text view of the row layout passed in, for a simple string list.
 */
package com.meldalia.videochat2.activity.index

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.tongxiang.R

class IndexHotAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        holder.setText(R.id.text, item)
    }
}
