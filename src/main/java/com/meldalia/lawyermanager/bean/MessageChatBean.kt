/*
 * Wraps a paged chat response: a result code and message around a Page holding one page of
 * ChatBean entries and paging totals.
 */
package com.meldalia.lawyermanager.bean

import java.io.Serializable

data class MessageChatBean(
        val code: Int? = 0,
        val msg: String? = "",
        val page: Page? = Page()
) : Serializable {
    data class Page(
            val currPage: Int = 0,
            var list: MutableList<ChatBean> = ArrayList(),
            val pageSize: Int? = 0,
            val totalCount: Int? = 0,
            val totalPage: Int = 0
    ) : Serializable
}
