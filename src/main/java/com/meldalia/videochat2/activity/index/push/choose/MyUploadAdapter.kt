/*
 * Binds each ArticleBean.Article to an item_push_choose1 row, putting title and createTime into
 * text views and reporting clicks on ivChoose through BaseQuickAdapter's child click listener.
 */
package com.meldalia.videochat2.activity.index.push.choose

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.bean.ArticleBean
import com.meldalia.videochat2.tongxiang.R

class MyUploadAdapter(list: MutableList<ArticleBean.Article>? = ArrayList()) :
    BaseQuickAdapter<ArticleBean.Article, BaseViewHolder>(
        R.layout.item_push_choose1, list
    ) {
    override fun convert(helper: BaseViewHolder, item: ArticleBean.Article?) {
        val article = item as ArticleBean.Article
        helper.setText(R.id.tvTitle, article.title)
            .setText(R.id.tvTime, article.createTime)
            .addOnClickListener(R.id.ivChoose)

        // The checkbox look comes only from article.state, so a change of selection shows only
        // after state is updated and the row is rebound.
        helper.getView<View>(R.id.ivChoose).isSelected = article.state
    }
}
