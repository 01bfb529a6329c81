/*
 * Shows a list of image path or URL strings as item_upload_image rows, each loaded into ivImg.
 */
package com.meldalia.videochat2.activity.mine.upload

import android.widget.ImageView
import app.ui.image.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.tongxiang.R

/**
 * 图文上报图片 Adapter
 */
class ArticleImageAdapter(data: MutableList<String> = mutableListOf()
): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_upload_image, data){


    override fun convert(helper: BaseViewHolder, item: String) {
        // Loads the row's own string through Glide, with the default placeholder shown until the
        // image arrives.
        GlideImageLoader.loadImage(helper.itemView,
            item, helper.getView<ImageView>(R.id.ivImg),
            R.drawable.ic_default_place_holder
        )

    }
}
