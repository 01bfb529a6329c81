/*
 * Serializable push-content reply: code, message and one Page of PushContent items, every field
 * defaulted.
 */
package com.meldalia.videochat2.bean

import java.io.Serializable

data class PushContentBean(
    val msg:String = "",
    val code:Int = 0,
    val page: Page = Page()
):Serializable{
    data class Page(
        val currPage:Int = 0,
        val list:MutableList<PushContent> = mutableListOf(),
        val pageSize:Int = 0,
        val totalCount:Int = 0,
        val totalPage:Int = 0
    ):Serializable
    data class PushContent(
        val title:String = "",
        val createTime:String = "",
        val coverPic:String? = "",
        val description:String = "",
        val fieldIds:String = "",
        val id:Int = 0,
        val url:String = "",
    ):Serializable{
        /**
         * Declared in the body, so state is left out of equals, hashCode and copy; starts false.
         */
        var state = false
        /**
         * Prints only title, id and state.
         */
        override fun toString(): String {
            return "PushContent(title='$title',  id=$id, state=$state)"
        }
    }
}
