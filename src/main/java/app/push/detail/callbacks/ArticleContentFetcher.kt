package app.push.detail.callbacks

import com.lzy.okgo.model.HttpParams
import com.meldalia.videochat2.activity.mine.push.PushDetailActivity
import com.meldalia.videochat2.bean.ArticleBean
import com.meldalia.videochat2.bean.ContBean
import net.rx.HttpApi

class ArticleContentFetcher(
    val activity: PushDetailActivity,
    val article: ArticleBean.Article
) : () -> Any {
    /**
     * Fetches the article's own url with empty params; success opens MyPushDetailInfoActivity with
     * the content attached.
     */
    override fun invoke(): Any {
        val url = article.url
        val httpParams = HttpParams()
        return HttpApi.getObservable(url, httpParams, ContBean::class.java)
            .subscribe(ArticleContentConsumer(this), ArticleContentErrorConsumer(this))
    }
}
