/*
 * Wraps a status code and message around one Page of VideoMsg records and its paging counts.
 */
package com.meldalia.lawyermanager.bean

import java.io.Serializable

data class VideoBean(
    val code: Int?=0,
    val msg: String?="",
    val page: Page? = null
) : Serializable {
    data class Page(
        val currPage: Int=0,
        val list: MutableList<VideoMsg>?= ArrayList(),
        val pageSize: Int=0,
        val totalCount: Int=0,
        val totalPage: Int=0
    ) : Serializable
}
