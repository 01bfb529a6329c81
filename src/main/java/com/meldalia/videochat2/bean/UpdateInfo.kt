/*
 * Serializable version-check response whose data part lists update content lines and an update
 * type.
 */
package com.meldalia.videochat2.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

//检测版本更新信息
data class UpdateInfo(
    val code: Int? = 0,
    @SerializedName(value = "data") val data: Data? = Data(),
    val msg: String? = ""
) : Serializable {
    /**
     * Both fields are nullable, so readers must handle null even though the defaults are non-null.
     */
    data class Data(
        val updateContent: List<String>? = emptyList(),
        val updateType: Int? = 0
    ) : Serializable
}
