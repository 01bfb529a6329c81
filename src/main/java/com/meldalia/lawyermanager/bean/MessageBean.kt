/*
 * Carries one list entry for a multi-item adapter; the type string selects the row layout and
 * getLocation builds a display address.
 */
package com.meldalia.lawyermanager.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class MessageBean(
    val appointmentTime: String? = "",
    val content: String? = "",
    val countyName: String? = "",
    val serviceCompany: String? = "",
    val id: Int = 0,
    val realName: String? = "",
    val status: String? = "",
    val submitTime: String? = "",
    val tag: String? = "",
    val type: String? = "",
    val userHeadPortrait: String? = "",
    val villageName: String? = ""
) : MultiItemEntity, Serializable {
    override val itemType: Int get() {
        // Only the exact string "message" yields 0; null or any other type gives 2.
        return if (type == "message") 0 else 2
    }

    fun getLocation() = "${countyName ?: ""}${villageName ?: ""} ${serviceCompany ?: ""}"
}
