/*
 * Fetches one page of articles by posting JSON to the share-list URL and parsing an ArticleBean.
 */
package app.upload.list

import app.ext.toJson
import app.main.ApiConfig
import com.meldalia.videochat2.bean.ArticleBean
import com.meldalia.videochat2.bean.user
import io.reactivex.Observable
import net.rx.HttpApi

object ArticleRepository {
    /**
     * Pages hold 10 items; publisherId is taken from user(), which may be null.
     */
    fun getArticles(page: Int, fieldId: Int?, status: Int): Observable<ArticleBean> {
        return HttpApi.postJsonObservable(ApiConfig.shareListUrl, mapOf(
            Pair("page", page), Pair("status", status),
            Pair("fieldId", fieldId), Pair("publisherId", user()?.id),
            Pair("limit", 10)
        ).toJson(), ArticleBean::class.java)
    }
}
