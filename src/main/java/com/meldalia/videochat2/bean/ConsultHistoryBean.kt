/*
 * Holds a paged response of past consultations that Gson deserializes, with the JSON field tag
 * mapped to chatTag. Each ConsultItem turns its numeric codes into display text and treats status
 * 1 as a connected call.
 */
package com.meldalia.videochat2.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 历史咨询info
 * */
data class ConsultHistoryBean(
    val code: Int? = 0,
    val msg: String? = "",
    val page: Page? = Page(),
) : Serializable {


    data class Page(
        val currPage: Int = 0,
        val list: MutableList<ConsultItem>? = mutableListOf(),
        val pageSize: Int? = 0,
        val totalCount: Int? = 0,
        val totalPage: Int = 0,
    ) : Serializable


    /**
     * 单条咨询记录信息
     * */
    data class ConsultItem(
        val duration: String = "",
        val chatType: Int = 0,
        val createTime: String = "",
        val adoption: Int = 0,
        val satisfaction: Int = 0,
        val status: Int = 0,
        @SerializedName("tag") val chatTag: Int? = null,
    ) : Serializable {

        /**
         * Only status 1 counts as connected; every other value, including the default 0, is
         * treated as not connected.
         */
        fun getCallSuccess(): Boolean {
            return status == 1
        }

        private fun getMState(): String {
            return if (getCallSuccess()) "正常咨询" else "未接通"
        }

        fun getChatTypeString(): String? {
            return chatType.toChatType()
        }

        /**
         * An unconnected call always shows 未接通. A connected call shows the chatTag text, and falls
         * back to 正常咨询 when the tag is null or its text is null or empty.
         */
        fun getEvaluationString():String? {
            return if (!getCallSuccess()) {
                "未接通"
            } else {
                val s = chatTag?.let{
                    it.toLawQuestion()
                }
                if ("" == s || s == null) {
                    getMState()
                } else {
                    s
                }
            }
        }

        fun getLawyerAdviceString(): String? {
            return adoption.toAdoption()

        }

        fun getSatisfactionString(): String? {
            return satisfaction.toSatisfaction()
        }
    }
}
