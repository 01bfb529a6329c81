/*
 * Wraps a paged response of MessageBean items with a code and a message, nesting the page data as
 * its own Serializable class.
 */
package com.meldalia.lawyermanager.bean

import java.io.Serializable

data class UnHandleMsgBean(
    val code: Int? = 0,
    val msg: String? = "",
    val page: Page? = Page()
) : Serializable {
    data class Page(
        val currPage: Int = 0,
        val list: MutableList<MessageBean>? = mutableListOf(),
        val pageSize: Int? = 0,
        val totalCount: Int? = 0,
        val totalPage: Int = 0
    ) : Serializable
}
