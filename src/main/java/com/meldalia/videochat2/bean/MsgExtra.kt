/*
 * Serializable bundle of message extras; each field defaults, and only id is mutable after
 * construction.
 */
package com.meldalia.videochat2.bean

import java.io.Serializable

data class MsgExtra(
    val userHeadPortrait:String?=null,
    var id:Int = 0,
    val isClose:Boolean=false,
    val lawyerHeadPortrait:String?=null,
    val realName:String?=null,
    val wechatNumber:String? = "",
    val lawyerMsg:String? = "",
    val tag:Boolean = false
):Serializable
