/*
 * Models a credit-score history response: a status code and message, a total score, and one page
 * of entries. Each entry picks its icon and formats its score for display.
 */
package com.meldalia.videochat2.bean

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.meldalia.videochat2.tongxiang.R
import java.io.Serializable

data class CreditHistoryBean(
    val code: Int? = 0,
    val msg: String? = "",
    val scoreTotal: String? = "0",
    val page: Page? = Page(),
) : Serializable {

    data class Page(
        val currPage: Int = 0,
        val list: List<CreditItem>? = arrayListOf(),
        val pageSize: Int = 0,
        val totalCount: Int = 0,
        val totalPage: Int = 0
    ) : Serializable

    data class CreditItem(
        val createTime: String = "",
        @SerializedName("remark") val describe: String = "",
        val score: Int = 0,
        @SerializedName("actionType") val type: Int = 0
    ) : Serializable{
        @DrawableRes
        fun getImgRes():Int{
            // Types 1–5 share one icon, and 10–12 and 13–14 share others; unmatched values such as
            // 0, 8 or 9 fall back to the same icon as 6.
            return when(type){
                in 1..5 -> R.drawable.integral_identification
                6 -> R.drawable.integral_mcos
                7 -> R.drawable.integral_mdriving
                in 10..12 -> R.drawable.integral_mreview
                in 13..14 -> R.drawable.integral_advise
                15 -> R.drawable.integral_lawclerk
                else -> R.drawable.integral_mcos
            }
        }
        fun getScoreString():String?{
            return when{
                // A score of zero or more gets a "+ " prefix (5 → "+ 5"). A negative score makes
                // the when yield null, so the elvis returns the plain number (-3 → "-3") and the
                // result is never null.
                score >= 0 -> "+ $score"
                else ->null
            }?:"$score"
        }
    }
}
