/*
 * Turns a leave-message record into a MsgExtra, mixing its own fields with the saved lawyer's
 * portrait.
 */
@file:JvmName("LeavePageBeanKt")

package com.meldalia.videochat2.bean

fun LeavePageBean.LeaveMsg.toMsgExtra(): MsgExtra {
    val messageStatusIsTwo = messageStatus == "2"
    // Null when no lawyer is saved.
    val lawyerHeadPortrait = user()?.headPortrait
    // A responseState of "0" yields the auto-close notice for no reply within 48 hours; any other
    // value, null included, ends as an empty string.
    val responseState = if (responseState == "0") {
        "由于您48小时内未做回复，系统已自动关闭此留言咨询单，" +
                "并已记录此次行为"
    } else {
        null
    } ?: ""
    // Arguments are positional, so this order must match MsgExtra's parameter order.
    return MsgExtra(
        userHeadPortrait,
        id,
        messageStatusIsTwo,
        lawyerHeadPortrait,
        userName,
        wechatNumber,
        responseState,
        isNoLawQuestion
    )
}
