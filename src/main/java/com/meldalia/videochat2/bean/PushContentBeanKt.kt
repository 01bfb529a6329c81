/*
 * Converts PushContent into ArticleBean.Article, copying only title; url comes from the caller.
 */
@file:JvmName("PushContentBeanKt")

package com.meldalia.videochat2.bean

fun PushContentBean.PushContent.toArticleBean(sourceType:Int,fieldName:String,url:String): ArticleBean.Article {
    return ArticleBean.Article(
        fieldName = fieldName,
        sourceType = sourceType,
        url = url,
        title = title
    )
}
