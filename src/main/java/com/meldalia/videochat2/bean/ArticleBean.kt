/*
 * Models a paged article response: a message and code wrap a Page of paging counters and a list of
 * Article entries, and every field has a default so a missing value becomes empty or zero. Each
 * Article derives its display values from its own fields. A sourceType of 1 picks one drawable,
 * label and color, and any other value picks the alternatives. fileUrls is split into a list,
 * where "a;b" gives [a, b] and a trailing ";" adds an empty last element.
 */
package com.meldalia.videochat2.bean

import com.meldalia.videochat2.tongxiang.R
import java.io.Serializable

data class ArticleBean(
    val msg: String = "",
    val code: Int = 0,
    val page: Page = Page()
) : Serializable {
    data class Page(
        val currPage: Int = 0,
        val list: List<Article> = arrayListOf(),
        val pageSize: Int = 0,
        val totalCount: Int = 0,
        val totalPage: Int = 0
    ) : Serializable

    data class Article(
        val content: String = "",
        val createTime: String = "",
        val fieldId: Int = 0,
        var fileUrls: String = "",
        val id: Int = 0,
        val modifyTime: String = "",
        var fieldName: String = "",
        val publisherId: Int = 0,
        val status: Int = 0,
        var sourceType: Int = 0,
        val remark: String = "",
        val readStatus: Int = 0,
        var areaNames: String = "",
        var url: String = "",
        var cont: String = "",
        val title: String = ""
    ) : Serializable {
        /**
         * Declared in the body, so it is left out of the data class's equals, hashCode, copy and
         * toString.
         */
        var state = false

        /** Splits [fileUrls] on ";"; an empty value yields an empty list. */
        val fileList: MutableList<String>
            get() = fileUrls.takeIf { !it.isNullOrEmpty() }?.split(";")?.toMutableList() ?: arrayListOf()

        /**
         * Only sourceType 1 gets the primary drawable; any other value, including the default 0,
         * gets the other one.
         */
        val pushTypeResId: Int
            get() = if (sourceType == 1) R.drawable.bg_primary_radius_20_5 else R.drawable.bg_yj_radius_20_5

        val pushText: String
            get() = if (sourceType == 1) "原创" else "转发"

        val pushTextColor: Int
            get() = if (sourceType == 1) R.color.blue_3 else R.color.yj

        /**
         * Any nonzero readStatus yields true; the default 0 yields false.
         */
        val unReadState: Boolean
            get() = readStatus != 0
    }
}
