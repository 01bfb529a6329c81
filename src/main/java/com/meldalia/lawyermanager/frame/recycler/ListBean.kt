/*
 * Serializable paged-list response: status code, message, and a Page with the items and paging
 * counts, each defaulted when not supplied.
 */
package com.meldalia.lawyermanager.frame.recycler

import java.io.Serializable

data class ListBean<T>(
    val code: Int? = 0,
    val msg: String? = "",
    val page: Page<T>? = Page()
) : Serializable {
    data class Page<T>(
        var currPage: Int = 0,
        var list: MutableList<T> = mutableListOf(),
        var pageSize: Int = 0,
        var totalCount: Int = 0,
        var totalPage: Int = 0
    ) : Serializable
}
