/*
 * Nested data classes hold a paged comment response: a code and message, then a Page with paging
 * counts and a list of comment entries. Every field has a default, so each class can be built with
 * no arguments.
 */
package com.meldalia.videochat2.bean

data class CommentBean(
    val code: Int = 0,
    val msg: String = "",
    val page: Page = Page()
) {
    data class Page(
        val currPage: Int = 0,
        val list: List<Data> = listOf(),
        val pageSize: Int = 0,
        val searchSessionKey: String = "",
        val totalCount: Int = 0,
        val totalPage: Int = 0
    ) {
        data class Data(
            val articleId: Int = 0,
            val commentContent: String = "",
            val commentRole: Int = 0,
            val commentTime: String = "",
            val id: Int = 0,
            val lawyerId: Int = 0,
            val pid: Int = 0,
            val readTag: Int = 0,
            val reviewRejectRemark: String = "",
            val reviewStatus: Int = 0,
            val wechatNumber: String = "",
        ) {
            /**
             * True only when reviewStatus is 2, recomputed on each read; being outside the
             * constructor, it is left out of equals, hashCode, copy and toString.
             */
            val showRemark
                get() = reviewStatus == 2
        }
    }
}
