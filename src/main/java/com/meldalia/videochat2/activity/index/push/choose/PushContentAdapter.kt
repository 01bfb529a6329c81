/*
 * Binds PushContentBean.PushContent rows to item_push_choose in the same way as MyUploadAdapter
 * (title, time, ivChoose selected from state, ivChoose clicks reported). It also loads a cover
 * image into ivImg through GlideImageLoader, with app_default_img as the placeholder.
 */
package com.meldalia.videochat2.activity.index.push.choose

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.ui.image.GlideImageLoader
import com.meldalia.videochat2.bean.PushContentBean
import com.meldalia.videochat2.tongxiang.R

class PushContentAdapter(list: MutableList<PushContentBean.PushContent>? = ArrayList()) :
    BaseQuickAdapter<PushContentBean.PushContent, BaseViewHolder>(
        R.layout.item_push_choose, list
    ) {
    override fun convert(helper: BaseViewHolder, item: PushContentBean.PushContent?) {
        val content = item as PushContentBean.PushContent
        helper.setText(R.id.tvTitle, content.title)
            .setText(R.id.tvTime, content.createTime)
            .addOnClickListener(R.id.ivChoose)
        // The selected look is taken only from content.state on each bind.
        helper.getView<View>(R.id.ivChoose).isSelected = content.state

        helper.itemView.let {
            GlideImageLoader.loadImage(
                it,
                content.coverPic.run {
                    // A null or empty coverPic is swapped for the default drawable id, so the
                    // loader receives either the coverPic String or an Int resource.
                    if (isNullOrEmpty()) R.drawable.app_default_img else this
                },
                helper.getView<ImageView>(R.id.ivImg),
                R.drawable.app_default_img
            )
        }
    }
}
