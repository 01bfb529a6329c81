package com.meldalia.videochat2.activity.index.push.choose

import android.view.View
import com.meldalia.lawyermanager.bean.BaseBean
import app.main.ApiConfig
import com.meldalia.videochat2.bean.user
import com.meldalia.videochat2.utils.showToast
import com.meldalia.videochat2.utils.toJsonStr
import kotlinx.android.synthetic.main.activity_push_article_choose.vp
import lib.core.utils.http.OkRx2Manager
import lib.core.utils.log.AppLogger

class SubmitClickListener(private val activity: PushArticleChooseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val selected = mutableSetOf<Any?>()
        AppLogger.log("selected $selected ")
        // Only the visible tab's selection is sent, and that fragment must implement IParameter or
        // this cast throws. The set drops duplicate ids.
        selected.addAll((activity.fragmentMap[activity.fragmentClasses[activity.vp.currentItem]] as IParameter).selectedIds)
        AppLogger.log("selected2  ${(activity.fragmentMap[activity.fragmentClasses[activity.vp.currentItem]] as IParameter).selectedIds}")
        val context = activity
        // Ids are joined as one string, e.g. [3, 7, 12] becomes "3,7,12"; an empty selection shows
        // a toast instead of posting.
        selected.joinToString(",").takeIf { it.isNotEmpty() }?.let { contentIds ->
            context.addDisposable {
                val paramMap = mutableMapOf<String, Any?>(
                    "contentIds" to contentIds,
                    "fieldId" to activity.fieldId,
                    "areas" to activity.areas,
                    "sourceType" to activity.sourceTypes[activity.vp.currentItem],
                    "areaNames" to activity.areaNames
                )
                // Sent as null when user() returns null.
                paramMap["pusher"] = user()?.id
                OkRx2Manager.postJson(ApiConfig.endpoints.sharePushUrl, paramMap.toJsonStr(), BaseBean::class.java)
                    .subscribe(PushResultConsumer(context), PushErrorConsumer2(context))
            }
        } ?: context.showToast("请选择推送内容")
    }
}
