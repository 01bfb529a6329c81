/*
 * Holds a Serializable push-detail response whose fields all default to empty or zero values. Its
 * nested Data merges lawyer shares or content videos into one article list through commonList.
 */
package com.meldalia.videochat2.bean

import java.io.Serializable

data class PushDetailBean(
        val msg: String = "",
        val code: Int = 0,
        val data: Data = Data()
) : Serializable {
    data class Data(
            val areaNames: String = "",
            val areas: String = "",
            val contentId: String = "",
            val createTime: String = "",
            val fieldId: Int = 0,
            val fieldName: String = "",
            val id: Int = 0,
            val lawyerShares: MutableList<ArticleBean.Article> = mutableListOf(),
            val contentVideos: MutableList<PushContentBean.PushContent> = mutableListOf(),
            var fileUrls: String = "",
            val pusher: Int = 0,
            val sourceType: Int = 0
    ) : Serializable {

        // Lawyer shares tagged with this push's field, area and source; otherwise the videos as articles
        val commonList: List<ArticleBean.Article>
        get() {
            // An empty lawyerShares list falls back to converting contentVideos, so the result is
            // empty only when both lists are empty.
            return if (lawyerShares.isNullOrEmpty()) {
                // Each video passes its own url, along with this push's sourceType and fieldName.
                contentVideos.map { it.toArticleBean(sourceType, fieldName, it.url) }
            } else {
                lawyerShares.map {
                    // apply changes the Article objects held in lawyerShares in place, so every
                    // read of commonList overwrites their fields and returns those same instances.
                    article -> article.apply {
                        this.fieldName = this@Data.fieldName
                        this.areaNames = this@Data.areaNames
                        this.sourceType = this@Data.sourceType
                    }
                }
            }.toList()

        }
    }
}
