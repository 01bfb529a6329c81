/*
 * Binds chat messages to four row layouts chosen by itemType: 0 and 1 show text, while 2 and 3
 * show an image loaded from messageContent. Types 0 and 2 share one default avatar and types 1 and
 * 3 share another. Type 0 makes its text clickable, types 2 and 3 their image, and type 1
 * registers no click target. Clicks registered with addOnClickListener reach the adapter's
 * child-click listener.
 */
package com.meldalia.videochat2.activity.his.history

import app.main.ApiConfig
import app.ui.image.GlideImageLoader
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.lawyermanager.bean.ChatBean
import com.meldalia.videochat2.tongxiang.R

class ChatAdapter(data: MutableList<ChatBean> = mutableListOf()) :
    BaseMultiItemQuickAdapter<ChatBean, BaseViewHolder>(data) {
    init {
        // item layouts by message item type
        addItemType(0, 2131492957)
        addItemType(1, 2131492959)
        addItemType(2, 2131492958)
        addItemType(3, 2131492960)
    }

    public override fun convert(helper: BaseViewHolder, item: ChatBean?) {
        // A null item makes the subject null, and any itemType outside 0 to 3 matches no branch,
        // so the row is left unbound.
        when (item?.itemType) {
            0 -> {
                // type is a field separate from itemType: a type-3 message with messageContent 42
                // shows ApiConfig.answerPageUrl with 42 substituted into its format specifier.
                helper.setText(R.id.tvChatTime, item.createTime)
                    .setText(
                        R.id.tvContent,
                        // content of type 3 is shown through the answer page url
                        item.messageContent.takeIf { item.type != 3 }
                            ?: String.format(
                                ApiConfig.answerPageUrl,
                                item.messageContent
                            )
                    )
                    .addOnClickListener(R.id.tvContent)
                    .setGone(R.id.tvChatTime, item.showTime)
                // The image argument is either a URL string or an Int resource; an empty or null
                // avatarUrl falls back to the resource.
                GlideImageLoader.loadImageWithHolder(
                    helper.itemView,
                    item.avatarUrl.takeIf { !it.isNullOrEmpty() }
                        ?: 2131230882,
                    helper.getView(R.id.ivAvatar)
                )
            }
            1 -> {
                helper.setText(R.id.tvChatTime, item.createTime).setText(
                    R.id.tvContent,
                    item.messageContent
                ).setGone(R.id.tvChatTime, item.showTime)
                GlideImageLoader.loadImageWithHolder(
                    helper.itemView,
                    item.avatarUrl.takeIf { !it.isNullOrEmpty() }
                        ?: 2131230815,
                    helper.getView(R.id.ivAvatar)
                )
            }
            2 -> {
                helper.setText(R.id.tvChatTime, item.createTime).setGone(
                    R.id.tvChatTime, item.showTime
                ).addOnClickListener(R.id.ivImg)
                GlideImageLoader.loadImageWithHolder(
                    helper.itemView, item.avatarUrl.takeIf { !it.isNullOrEmpty() }
                        ?: 2131230882,
                    helper.getView(R.id.ivAvatar)
                )
                // For image rows messageContent holds the image source; when it is empty, a fixed
                // resource is loaded instead.
                GlideImageLoader.loadImage(
                    helper.itemView,
                    item.messageContent.takeIf { !it.isNullOrEmpty() }
                        ?: 2131623940,
                    helper.getView(R.id.ivImg), 2131230897
                )
            }
            // Same binding as type 2 except the fallback avatar, which matches type 1's.
            3 -> {
                helper.setText(R.id.tvChatTime, item.createTime).setGone(
                    R.id.tvChatTime, item.showTime
                ).addOnClickListener(R.id.ivImg)
                GlideImageLoader.loadImageWithHolder(
                    helper.itemView, item.avatarUrl.takeIf { !it.isNullOrEmpty() }
                        ?: 2131230815,
                    helper.getView(R.id.ivAvatar)
                )
                GlideImageLoader.loadImage(
                    helper.itemView,
                    item.messageContent.takeIf { !it.isNullOrEmpty() }
                        ?: 2131623940,
                    helper.getView(R.id.ivImg), 2131230897
                )
            }
        }
    }
}
