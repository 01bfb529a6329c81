/*
 * Serializable record of user and lawyer details, a type code, a contract review ID and a close
 * flag; only id is mutable.
 */
package com.meldalia.lawyermanager.bean

import java.io.Serializable

data class MsgExtra(
    val userHeadPortrait: String? = null,//用户头像
    var id: Int = 0,
    val isClose: Boolean = false,
    val lawyerHeadPortrait: String? = null,//律师头像
    val realName: String? = null, //用户姓名
    val wechatNumber: String? = "", //用户微信
    val lawyerMsg: String? = "",
    val type: Int = 0,
    val contractReviewId: Int = 0, //合同审核ID
    val userId: String = "" //用户id
) : Serializable
