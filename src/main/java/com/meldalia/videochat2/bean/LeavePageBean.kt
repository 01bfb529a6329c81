/*
 * Holds a paged list of messages deserialized with Gson, with every class Serializable.
 * LeavePageBean wraps a status code and text around a Page. Page carries paging counters and a
 * list of LeaveMsg entries. Each entry derives flags and display text from its raw fields. Every
 * property has a default, so each class can be built with no arguments.
 */
package com.meldalia.videochat2.bean

import app.media.chineseDateFormat
import app.media.dateFormat
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * page is nullable even though it defaults to an empty Page, so readers must still handle null.
 */
data class LeavePageBean(

    val code: Int = 0,

    val msg: String = "",

    val page: Page? = Page()
) : Serializable {
    /**
     * list may be null; every counter defaults to zero.
     */
    data class Page(

        val currPage: Int = 0,

        val list: List<LeaveMsg>? = listOf(),

        val pageSize: Int = 0,

        val totalCount: Int = 0,

        val totalPage: Int = 0
    ) : Serializable

    /**
     * userName is read from the JSON key "realname". With the defaults, showComment is false
     * unless responseState is "1" or getSatisfactionString gives non-empty text. A null
     * satisfaction yields null, so only responseState decides.
     */
    data class LeaveMsg(

        val adoption: Int? = 0,

        val cellphoneNumber: String = "",

        val countyName: String = "",

        val createTime: String = "",

        val date: String = "",

        val dept: String = "",

        val fileUrl: String = "",

        val id: Int = 0,

        val lawyerHeadPortrait: String = "",

        val lawyerId: Int = 0,

        val lawyerMsg: String = "",

        val lawyerName: String = "",

        val messageContent: String = "",

        val messageNumber: Int = 0,

        val messageStatus: String = "",

        val modifyTime: String = "",

        val num: Int = 0,

        val readTag: String = "",

        @SerializedName("realname")
        val userName: String = "",

        val replayOnce: String = "",

        val responseState: String = "-1",

        val satisfaction: Int? = 0,

        val score: String = "",

        val servingTheCommunity: String = "",

        val tag: String = "",

        val townName: String = "",

        val userAddress: String = "",

        val userHeadPortrait: String = "",

        val userMsg: String = "",

        val villageName: String = "",

        val wechatNumber: String = "",

        val zeroComputingTime: String = ""
    ): Serializable {

        //是否能够评论
        val showComment: Boolean
            get() = responseState == "1" || getSatisfactionString()?.isNotEmpty() == true

        //获取满意度
        fun getSatisfactionString(): String? = satisfaction?.let { it.toSatisfaction() }

        /**
         * Returns null when adoption is null; otherwise it returns whatever toAdoption gives for
         * the value.
         */
        fun getAdoptionString(): String? = adoption?.let { it.toAdoption() }
        /**
         * Each read parses createTime with dateFormat and formats it again with chineseDateFormat;
         * nothing is cached.
         */
        val showTimes: String
            get() = chineseDateFormat.format(dateFormat.parse(createTime)) ?: ""

        /**
         * Only the exact string "1" counts, so the empty default is false.
         */
        val isNoLawQuestion: Boolean get() = tag == "1"

        /**
         * Exact, case-sensitive match, so the empty default readTag is not unread.
         */
        fun isUnread(): Boolean = readTag == "unread"

    }
}
