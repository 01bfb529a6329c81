/*
 * Describes one consultation record, with its times, the place and person names, a nested note and
 * a video URL, plus two helpers that derive display text.
 */
package com.meldalia.lawyermanager.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoMsg(
    val adoption: String? = "",
    val consultationBeginTime: String? = "",
    val consultationEndTime: String? = "",
    val createTime: String? = "",
    val id: Int? = 0,
    val chatType: Int = 0,
    val countyName: String? = "",
    val villageName: String? = "",
    val userHeadPortrait: String? = "",
    val housekeeperVideoNoteModel: Note? = null,
    val lawyerId: Int? = 0,
    val modifyTime: String? = "",
    val relatedId: String = "",
    val satisfaction: String? = "",
    val showsTime: String? = "",
    @SerializedName("realname")
    val realName: String? = "",
    val status: Int = 0,
    val videoUrl: String? = "",
    val wechatNumber: String? = ""
) : Serializable {
    fun getLocation(): String {
        // Each null part becomes an empty string, so a null county leaves just the village name,
        // and if both are null the result is empty.
        return (countyName ?: "") + (villageName ?: "")
    }

    fun getShowType(): String {
        // Only chatType 1 gives 视频; any other value, including the default 0, gives 语音.
        return if (chatType == 1) {
            "视频"
        } else {
            "语音"
        }
    }
}
