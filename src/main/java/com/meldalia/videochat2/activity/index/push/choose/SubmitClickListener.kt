/*
 * Handles the submit button. It gathers the selected ids from the current tab's fragment and joins
 * them with commas. If the result is not empty, it posts them as JSON to ApiConfig.sharePushUrl
 * along with the activity's fieldId, areas, areaNames and the tab's sourceType, then hands the
 * result and error to PushResultConsumer and PushErrorConsumer. An empty selection only shows a
 * toast.
 */
package com.meldalia.videochat2.activity.index.push.choose

import a.a.a.a.index.field.push.SelectionHolder
import a.a.a.a.index.field.push.PushErrorConsumer
import a.a.a.a.index.field.push.PushResultConsumer
import android.view.View
import com.meldalia.lawyermanager.bean.BaseBean
import app.main.ApiConfig
import com.meldalia.videochat2.bean.user
import app.media.showToast
import app.ext.toJson
import kotlinx.android.synthetic.main.activity_push_article_choose.vp
import net.rx.HttpApi
import net.log.AppLogger

class SubmitClickListener(private val activity: PushArticleChooseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val selected = mutableSetOf<Any?>()
        AppLogger.log("selected $selected ")
        // Only the visible tab's selection is sent, and that fragment must implement SelectionHolder or
        // this cast throws. The set drops duplicate ids.
        selected.addAll((activity.fragmentMap[activity.fragmentClasses[activity.vp.currentItem]] as SelectionHolder).getSelectedIds())
        AppLogger.log("selected2  ${(activity.fragmentMap[activity.fragmentClasses[activity.vp.currentItem]] as SelectionHolder).getSelectedIds()}")
        // For example, ids [12, 7, 12] become the set {12, 7} and are sent as "12,7". An empty set
        // joins to "", which takeIf turns into null, so the toast is shown instead.
        selected.joinToString(",").takeIf { it.isNotEmpty() }?.let { contentIds ->
            activity.Disposable {
                val paramMap = mutableMapOf<String, Any?>(
                    "contentIds" to contentIds,
                    "fieldId" to activity.fieldId,
                    "areas" to activity.areas,
                    "sourceType" to activity.sourceTypes[activity.vp.currentItem],
                    "areaNames" to activity.areaNames
                )
                // Sent as null when user() returns no user.
                paramMap["pusher"] = user()?.id
                HttpApi.postJsonObservable(ApiConfig.sharePushUrl, paramMap.toJson(), BaseBean::class.java)
                    .subscribe(PushResultConsumer(activity), PushErrorConsumer(activity))
            }
        } ?: activity.showToast("请选择推送内容")
    }
}
