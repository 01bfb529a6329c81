/*
 * Shows each article as an item_news row with its title, creation time and field name. The adapter
 * starts with an empty list.
 */
package com.meldalia.videochat2.activity.mine.upload

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.bean.ArticleBean
import com.meldalia.videochat2.tongxiang.R

/**
 * 稿件 Adapter
 */
class UploadAdapter: BaseQuickAdapter<ArticleBean.Article, BaseViewHolder>
(R.layout.item_news, mutableListOf()){


    override fun convert(helper: BaseViewHolder, item: ArticleBean.Article?) {
        // A null item leaves the row's views unchanged.
        item?.apply {
            helper.setText(R.id.tvTitle, item.title)
                .setText(R.id.tvTime, item.createTime)
                    .setText(R.id.tvTag, item.fieldName)
        }
    }
}
