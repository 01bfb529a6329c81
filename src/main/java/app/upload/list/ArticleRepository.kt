package app.upload.list

import androidx.appcompat.app.AppCompatDelegateImpl
import app.main.ApiConfig
import com.meldalia.videochat2.bean.ArticleBean
import com.meldalia.videochat2.bean.user
import io.reactivex.Observable
import net.rx.OkRx2Manager

object ArticleRepository {
    /**
     * Requests one page of at most 10 articles for the given status; publisherId is null when
     * user() returns null.
     */
    fun getArticles(page: Int, fieldId: Int?, status: Int): Observable<ArticleBean> {
        return OkRx2Manager.postJson(ApiConfig.Endpoints.shareListUrl, AppCompatDelegateImpl.i.n2(mapOf(
            Pair("page", page), Pair("status", status),
            Pair("fieldId", fieldId), Pair("publisherId", user()?.id),
            Pair("limit", 10)
        )), ArticleBean::class.java)
    }
}
