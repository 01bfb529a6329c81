/*
 * Chat message record for a multi-type list: it derives each item's view type from the sender role
 * and content type, and orders messages by their creation time.
 */
package com.meldalia.lawyermanager.bean

import app.format.DateFormats
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 基础字段
 * commenterRole: 评论者的身份（律师为`lawyer`）
 * createTime: 创建时间
 * id: 对象ID
 * messageContent: 消息体内容
 * messageId: 消息的ID
 * modifyTime: 修改时间
 * type: 消息的内容类型
 */
data class ChatBean(
    val commenterRole: String? = "",
    var createTime: String? = "",
    val id: Int? = 0,
    val messageContent: String? = "",
    val messageId: Int? = 0,
    val modifyTime: String? = "",
    val readTag: String? = "",
    val type: Int? = 0
) : MultiItemEntity, Comparable<ChatBean>, Serializable {
    // 律师消息：type 为 1 时返回 1，否则 3；其他消息：type 为 1 或 3 时返回 0，否则 2
    override val itemType: Int
        get() {
            // The safe-call equals returns false for a null role, so such messages take the
            // non-lawyer branch.
            return if (commenterRole.equals("lawyer")) {
                if (type == 1) 1 else 3
            } else {
                if (type == 1 || type == 3) 0 else 2
            }
        }

    /**
     * Declared in the body, like showTime, so the data-class equals, hashCode and copy ignore it.
     */
    var avatarUrl: String? = null

    /**
     * 是否显示时间
     */
    var showTime = true

    /**
     * Both createTime values must parse with dateTimeFormat, or parse throws. Times 90,500 ms
     * apart give 90, and sub-second gaps give 0.
     */
    override fun compareTo(other: ChatBean): Int {
        // 按创建时间比较，差值以秒计
        return ((DateFormats.dateTimeFormat.parse(createTime).time - DateFormats.dateTimeFormat.parse(
                other.createTime
            ).time) / 1000).toInt()
    }

    override fun toString(): String {
        // Includes itemType and avatarUrl but not modifyTime, readTag or showTime.
        return "ChatBean(commenterRole=$commenterRole, createTime=$createTime, id=$id, messageContent=$messageContent, messageId=$messageId, type=$type,  itemType=$itemType, avatarUrl=$avatarUrl)"
    }
}
