/*
 * Handles a successful article-content response: code 0 stores the returned cont on the fetcher's
 * article and opens MyPushDetailInfoActivity; any other code shows a fixed toast.
 */
package app.push.detail.callbacks

import app.media.showToast
import com.meldalia.videochat2.activity.mine.push.MyPushDetailInfoActivity
import com.meldalia.videochat2.bean.ContBean
import io.reactivex.functions.Consumer

class ArticleContentConsumer(private val fetcher: ArticleContentFetcher) : Consumer<Any> {
    override fun accept(o: Any) {
        val bean = o as ContBean?
        if (bean!!.code == 0) {
            val cont = bean.data.cont
            // This is set before start so that the article passed on already carries the fetched
            // cont.
            fetcher.article.cont = cont
            MyPushDetailInfoActivity.start(fetcher.activity,fetcher.article)
        } else showToast(fetcher.activity, "文章解析出错!")
    }
}
