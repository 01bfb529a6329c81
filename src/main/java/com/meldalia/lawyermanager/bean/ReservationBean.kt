/*
 * Models a serializable, paged reservation response: a code, a message and a page of items, with a
 * default for every field.
 */
package com.meldalia.lawyermanager.bean

import java.io.Serializable

data class ReservationBean(
    val code: Int? = 0,
    val msg: String? = "",
    val page: Page? = Page()
): Serializable {
    /**
     * Page counters default to zero, and the item list defaults to empty.
     */
    data class Page(
        val currPage: Int = 0,
        val list: List<ReservationItem>? = listOf(),
        val pageSize: Int = 0,
        val searchSessionKey: Any? = null,
        val totalCount: Int = 0,
        val totalPage: Int = 0
    ): Serializable
}
