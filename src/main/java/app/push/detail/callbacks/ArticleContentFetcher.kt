/*
 * Loads an article's content from the article's own url. It sends the result to
 * ArticleContentConsumer or ArticleContentErrorConsumer, and both of them hold this fetcher to
 * reach its activity and article.
 */
package app.push.detail.callbacks

import com.lzy.okgo.model.HttpParams
import com.meldalia.videochat2.activity.mine.push.PushDetailActivity
import com.meldalia.videochat2.bean.ArticleBean
import com.meldalia.videochat2.bean.ContBean
import io.reactivex.disposables.Disposable
import net.rx.HttpApi

class ArticleContentFetcher(
    val activity: PushDetailActivity,
    val article: ArticleBean.Article
) : () -> Disposable {
    override fun invoke(): Disposable {
        val url = article.url
        // No query parameters are added, and the returned Disposable lets the caller cancel the
        // subscription.
        val httpParams = HttpParams()
        return HttpApi.getObservable(url, httpParams, ContBean::class.java)
            .subscribe(ArticleContentConsumer(this), ArticleContentErrorConsumer(this))
    }
}
