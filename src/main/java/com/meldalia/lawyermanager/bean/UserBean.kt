/*
 * Holds a user response that Gson deserializes, with the lawyer's profile nested inside, and
 * derives display values from that profile. The derived values cover satisfaction, and the on-off
 * state and time window for reservations and for video consults.
 */
package com.meldalia.lawyermanager.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserBean(
    val code: Int? = 0,
    @SerializedName("housekeeperLawyerResponse")
    val housekeeperLawyer: HousekeeperLawyer? = HousekeeperLawyer(),
    val msg: String? = ""
) : Serializable {

    data class HousekeeperLawyer(
        val career: String? = "",
        val cellphoneNumber: String? = "",
        @SerializedName("consultTimeConfigeration")
        var consultTimeConfiguration: String? = "",
        val email: String? = "",
        val field: String? = "",
        val gender: String? = "",
        val headPortrait: String? = "",
        val id: Int = 0,
        val idCard: String? = "",
        val lastActiveTime: String? = "",
        val lawOffice: String? = "",
        val lawyerType: Int? = 0,
        val licenseNumber: String? = "",
        val licenseYears: String? = "",
        val name: String? = "",
        val nation: String? = "",
        val phoneNumber: String? = "",
        var satisfaction: String? = "1", // 满意度
        val serveCount: String? = "", // 服务人数
        val servingTheCommunityNames: String? = "未关联服务社区", // 服务社区名称
        val post: String? = "",
        val totalIntegral: String? = "", // 总积分
        val ranking: String? = "", // 评级
        var integralRank: String? = "", // 积分排名
        val recordOfFormalSchooling: String? = "", // 最高学历
        var reservationSwitch: Int? = 0, // 预约开关
        @SerializedName("reservationTimeConfigeration")
        var reservationTimeConfiguration: String? = "", // 预约时间段
        var videoConsultSwitch: Int? = 0 // 视频服务是否开启
    ) : Serializable {

        /**
         * Reads satisfaction as a fraction and shows it as a whole percent, so "0.95" gives "95"
         * and null gives "100". A non-numeric string makes toFloat throw.
         */
        val satisfactionString
            get() = String.format("%.0f", (this.satisfaction?.toFloat() ?: 1f) * 100)

        /**
         * True only when the switch is exactly 1, so null and 0 both read as off.
         */
        val reservationState get() = this.reservationSwitch == 1

        /**
         * Splits "start-end" into two times, so "10:00-18:00" gives ["10:00","18:00"]. Null, or
         * any split that isn't exactly two parts, falls back to 08:00–17:00.
         */
        val reservationTime
            get() = this.reservationTimeConfiguration?.split("-")?.takeIf { it.size == 2 }
                ?: listOf("08:00", "17:00")

        val videoChatState get() = this.videoConsultSwitch == 1

        /**
         * Parses the same way as reservationTime, but from the consult setting, with a 09:00–21:00
         * fallback.
         */
        val videoChatTime
            get() = this.consultTimeConfiguration?.split("-")?.takeIf { it.size == 2 }
                ?: listOf("09:00", "21:00")
    }
}
