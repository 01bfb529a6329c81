/*
 * Holds one reservation record as a Serializable data class, where Gson maps the JSON key realname
 * onto realName, and joins its place fields into one location string.
 */
package com.meldalia.lawyermanager.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReservationItem(
    val appointmentAddress: String? = "",
    val appointmentContent: String? = "",
    val appointmentStatus: String? = "",
    val appointmentTime: String = "",
    val cellphoneNumber: String? = "",
    val compareTime: String? = "",
    val countyName: String? = "",
    val serviceCompany: String? = "",
    val createTime: String? = "",
    val erid: Int? = 0,
    val fileUrl: String? = "",
    val id: Int = 0,
    val lawyerHeadPortrait: String? = "",
    val lawyerId: Int? = 0,
    val meetingState: String? = "",
    val modifyTime: String? = "",
    @SerializedName("realname")
    val realName: String? = "",
    val satisfaction: String? = "",
    val tag: String? = "",
    val type: String? = "",
    val userHeadPortrait: String? = "",
    val villageName: String? = "",
    val wechatNumber: String? = ""
) : Serializable {
    /**
     * Joins county, village and service company with no separator, with nulls counting as empty:
     * county "A", village null and company "C" give "AC", and all null gives an empty string.
     */
    fun getLocation(): String {
        val sb = StringBuilder()
        sb.append(countyName ?: "")
        sb.append(villageName ?: "")
        sb.append(serviceCompany ?: "")
        return sb.toString()
    }
}
