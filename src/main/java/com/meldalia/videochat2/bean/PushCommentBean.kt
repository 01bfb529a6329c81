/*
 * Models a paged response of comments in which each comment may carry its own page of replies,
 * typed as the same Comment class, so reply threads can nest to any depth. Most fields have
 * defaults, so instances can be built with only some values given.
 */
package com.meldalia.videochat2.bean

data class PushCommentBean(
    val code: Int = 0,
    val msg: String = "",
    val page: Page = Page()
) {
    /**
     * Keeps the paging counters next to a mutable list, so callers can add or remove comments in
     * place without building a new Page.
     */
    data class Page(
        val currPage: Int = 0,
        val list: MutableList<Comment> = mutableListOf(),
        val pageSize: Int = 0,
        val searchSessionKey: Any = Any(),
        val totalCount: Int = 0,
        val totalPage: Int = 0
    ) {
        /**
         * childPage is the only field here without a default, so every constructor call must pass
         * it, or null when there are no replies.
         */
        data class Comment(
            val articleId: Int = 0,
            val articleTitle: String = "",
            val childPage: ChildPage?,
            val children: Any = Any(),
            val commentContent: String = "",
            val commentRole: Int = 0,
            val commentTime: String = "",
            val fieldId: Any = Any(),
            val fieldName: Any = Any(),
            val id: Int = 0,
            val lawyerId: Int = 0,
            val lawyerName: String = "",
            val lawyerPhoto: Any = Any(),
            val pid: Int = 0,
            val readTag: Int = 0,
            val reviewRejectRemark: Any = Any(),
            val reviewStatus: Int = 0,
            val wechatNumber: String = "",
            val wechatUserAvatar: String = "",
            val wechatUserName: String = ""
        ) {
            /**
             * Has the same shape as Page, but its list is nullable and has no default, so code
             * that reads replies must check for null both here and at childPage.
             */
            data class ChildPage(
                val currPage: Int = 0,
                val list: MutableList<Comment>?,
                val pageSize: Int = 0,
                val searchSessionKey: Any = Any(),
                val totalCount: Int = 0,
                val totalPage: Int = 0
            )
        }
    }
}
