/*
 * Grid adapter for selected files that loads each item's url into the item image with a
 * placeholder and can show a close icon whose clicks reach the item-child listener.
 */
package com.meldalia.videochat2.activity.index.upload

import app.ui.image.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.bean.FileInfo
import com.meldalia.videochat2.tongxiang.R

class ImageAdapter(data: MutableList<FileInfo>, private var showCloseButton: Boolean)
    : BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.item_add_article_photo, data) {
    override fun convert(helper: BaseViewHolder, item: FileInfo) {
        GlideImageLoader.loadImage(helper.itemView, item.url, helper.getView(R.id.ivImg), R.drawable.img_place_holder)
        // Clicks on the close icon are registered even when the icon is hidden.
        helper.setVisible(R.id.ivClose, showCloseButton).addOnClickListener(R.id.ivClose)
    }

    /**
     * Starts with an empty list and the close icon shown.
     */
    constructor() : this(arrayListOf(), true)
}
