package com.meldalia.lawyermanager.bean

import app.format.DateFormats
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.ParseException

data class LeaveMsgBean(
    val code: Int? = 0,
    val msg: String? = "",
    val page: Page? = Page()
) : Serializable {

    data class Page(
        val currPage: Int = 0,
        val list: List<Msg>? = mutableListOf(),
        val pageSize: Int? = 0,
        val totalCount: Int? = 0,
        val totalPage: Int = 0
    ) : Serializable

    /**
     * 以问题为粒度
     * 1、是否审核通过 messageStatus
     * 2、是否有来自律师的回复 tag
     * 3、回复状态 adoption
     * 4、评价状态 satisfaction
     * 5、是否整改
     */
    data class Msg(
        val adoption: String? = null,////1:主回复，-1:流程回复，0:未采纳
        val cellphoneNumber: String? = "",//发件人手机号
        val countyName: String? = "",//问题所在区县镇名称
        val serviceCompany: String? = "",//问题所在区县镇名称（驻点律所）
        val createTime: String? = "",//发件时间
        val dept: String? = "",//部门
        val fileUrl: String? = "",//发件人上传附件
        val id: Int = 0,
        val lawyerHeadPortrait: String? = null,//回复律师头像
        val lawyerId: Int? = 0,
        val lawyerMsg: String? = "",//回复内容
        val lawyerName: String? = "",//回复律师姓名
        val messageContent: String? = "",//留言内容
        val messageNumber: String? = "",//签发编号
        val messageStatus: Int = 0,//留言状态 null:全部；0：待审核；1：审核回复；2：审核未通过；3：待回复；4：已回复
        val modifyTime: String? = "",//创建时间
        @SerializedName("realname")
        val realName: String? = "",//发件人姓名
        @SerializedName("replayOnce")
        val replyOnce: String? = "",//true: 回复中不含传递，false：回复中含传递
        val responseState: String? = "",//响应状态 0：待接收；1：已接收
        val satisfaction: String? = null,//	满意度(1-5):1非常不满意 2不满意 3偏不满意 4偏满意 5非常满意
        val servingTheCommunity: String? = "",//是否公益回复：0 否，1是
        val tag: String? = null,//	0：平台回复人员； 1：区县人员
        val readTag: String? = null,// 已读：read,未读：unread,
        val townName: String? = "",
        val type: String? = "",//信件类型：0：咨询；1：问答；2：投诉
        val userAddress: String? = "",//发件人地址
        val userHeadPortrait: String? = null,//发件人头像，个人
        val userMsg: String? = "",//	投诉（问答）内容
        val villageName: String? = "",//	村
        val wechatNumber: String? = ""//发件人微信号
    ) : MultiItemEntity, Serializable {
        override val itemType: Int
            get() {
                // Only a message that failed review (messageStatus 2) gets item type 1. Every
                // other status, including the default 0, gets item type 0.
                return when (messageStatus) {
                    2 -> {//未通过审核
                        1
                    }
                    else -> {
                        0
                    }
                }
            }

        // Null parts become empty rather than the text "null". Parts are joined with no separator,
        // so county "A" and town "B" give "AB".
        val location: String
            get() = (countyName ?: "") + (townName ?: "") + (villageName ?: "") + (serviceCompany ?: "")

        @get:Throws(ParseException::class)
        val time: String?
            get() {
                return if (modifyTime != null) {
                    // Only null skips parsing. Any other text, including the default empty string,
                    // is passed to dateTimeFormat.parse, and a mismatch reaches the caller as
                    // ParseException.
                    DateFormats.chineseDateTimeFormat.format(DateFormats.dateTimeFormat.parse(modifyTime))
                } else {
                    null
                }
            }

        fun isUnRead(): Boolean {
            // A missing readTag counts as unread. Any value other than "unread" counts as read.
            return readTag == null || readTag == "unread"
        }
    }
}
