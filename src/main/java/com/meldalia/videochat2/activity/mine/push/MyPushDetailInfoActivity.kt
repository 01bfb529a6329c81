/*
 * Shows one pushed article and, below it, a paged list of its comments. onCreate builds a header
 * from the article passed as an intent extra and places it on PushDetailInfoAdapter above the
 * comment rows. That header is HTML in a WebView, a video, or text with its first attached file.
 * All loading goes through fetchData: pull-to-refresh resets page to 1, and load-more advances
 * page only while hasMore is true. The comment and reply dialogs both open through
 * showCommentDialog, triggered by a row's comment icon or by Comment objects posted on
 * CallEventBus.
 */
package com.meldalia.videochat2.activity.mine.push

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.push.detail.callbacks.CommentPageConsumer
import app.push.detail.callbacks.CommentPageErrorConsumer
import app.push.detail.callbacks.ReplyDialogListener
import app.chat.presenter.CommentApi
import app.ui.image.GlideImageLoader
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.meldalia.videochat2.activity.BaseActivity
import com.meldalia.videochat2.activity.GalleryActivity
import com.meldalia.videochat2.bean.ArticleBean
import com.meldalia.videochat2.bean.PushCommentBean
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.view.dialog.CommentDialog
import lib.common.bus.CallEventBus

class MyPushDetailInfoActivity : BaseActivity() {

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(this) }

    val commentDialog: CommentDialog by lazy { CommentDialog() }

    /**
     * Read lazily from the "article" extra that start puts in; it is null if the extra is missing
     * or is not an Article.
     */
    val article: ArticleBean.Article? by lazy { intent.getSerializableExtra("article") as? ArticleBean.Article }

    private lateinit var mAdapter: PushDetailInfoAdapter

    lateinit var webView: WebView

    lateinit var emptyView: TextView

    /**
     * 1-based number of the comment page to request next; refresh sets it back to DEFAULT_INDEX +
     * 1.
     */
    var page = 1

    var hasMore = false

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun getAdapter(activity: MyPushDetailInfoActivity): PushDetailInfoAdapter {
            // Exposes the private adapter to other classes; calling this before onCreate assigns
            // mAdapter throws, since the property is lateinit.
            return activity.mAdapter
        }

        @JvmStatic
        fun start(context: Context, article: ArticleBean.Article) {
            val intent = Intent(context, MyPushDetailInfoActivity::class.java)
            intent.putExtra("article", article)
            // NEW_TASK lets callers start this screen from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun showCommentDialog(receiver: MyPushDetailInfoActivity, replyType: String, parentComment: PushCommentBean.Page.Comment) {
            // Reuses one lazily created dialog and attaches a fresh listener carrying the reply
            // type and the comment being answered.
            receiver.commentDialog.show(receiver.supportFragmentManager, "comment")
            receiver.commentDialog.setListener(
                ReplyDialogListener(
                    receiver,
                    replyType,
                    parentComment
                )
            )
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492902)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = title

        // Inflated without a parent because it becomes the adapter's header, not part of the
        // activity layout.
        val contentView = inflater.inflate(2131493035, null)
        val contentTv = contentView.findViewById<TextView>(R.id.tvContent)
        val contentIv = contentView.findViewById<ImageView>(R.id.ivImg)
        val jzVideo = contentView.findViewById<JzvdStd>(R.id.jz_video)
        val line = contentView.findViewById<View>(R.id.view_line)
        emptyView = contentView.findViewById(R.id.tvEmpty)
        webView = contentView.findViewById(R.id.web)

        article?.let {
            contentView.findViewById<TextView>(R.id.tvArticleTitle).text = it.title
            contentView.findViewById<TextView>(R.id.tvFieldName).text = it.fieldName
            contentView.findViewById<TextView>(R.id.tvPushType).setBackgroundResource(it.pushTypeResId)
            contentView.findViewById<TextView>(R.id.tvPushType).text = it.pushText
            contentView.findViewById<TextView>(R.id.tvPushType)
                .setTextColor(ContextCompat.getColor(this, it.pushTextColor))
            // Any sourceType other than 1 treats cont as a video URL or an HTML string; sourceType
            // 1 uses content and fileList instead.
            if (it.sourceType != 1) {
                //html
                if (it.cont.endsWith(".mp4")) {
                    //视频
                    contentIv.visibility = View.INVISIBLE
                    line.visibility = View.GONE
                    // The check is only the ".mp4" suffix; any other cont value is loaded as HTML.
                    playVideo(jzVideo, it.cont)
                } else {
                    contentIv.visibility = View.GONE
                    line.visibility = View.GONE
                    val settings = webView.settings
                    // JavaScript must stay enabled for the image-resizing script in onPageFinished
                    // to run.
                    settings.javaScriptEnabled = true
                    webView.isVerticalScrollBarEnabled = false
                    webView.webViewClient = PushWebViewClient()
                    // Loads cont as inline HTML with no base URL.
                    webView.loadDataWithBaseURL(null, it.cont, "text/html", "utf-8", null)
                }
            } else {
                //文字
                //展示列表第一个文件（视频或图片）
                contentTv.text = it.content
                // Only the first file is shown; tapping an image opens the gallery at index 0 with
                // the whole list.
                if (it.fileList.isNotEmpty()) {
                    if (it.fileList[0].endsWith(".mp4")) {
                        //视频
                        contentIv.visibility = View.INVISIBLE
                        playVideo(jzVideo, it.fileList[0])
                    } else {
                        jzVideo.visibility = View.GONE
                        contentIv.visibility = View.VISIBLE
                        GlideImageLoader.loadImage(
                            this, it.fileList[0], contentIv, 2131230897
                        )
                        // The click parameter is named _, so it inside still refers to the article
                        // from let.
                        contentIv.setOnClickListener { _ ->
                            GalleryActivity.start(
                                this,
                                DEFAULT_INDEX,
                                it.fileList as ArrayList<String>
                            )
                        }
                    }
                } else {
                    jzVideo.visibility = View.GONE
                    contentIv.visibility = View.GONE
                }
            }
        }
        findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = DEFAULT_INDEX + 1
            fetchData(page)
        }
        mAdapter = PushDetailInfoAdapter()
        mAdapter.addHeaderView(contentView)
        // Example: with hasMore true and page 1, a load-more request fetches page 2; with hasMore
        // false it does nothing.
        mAdapter.setOnLoadMoreListener({
            if (hasMore) {
                ++page
                fetchData(page)
            }
        }, findViewById(R.id.rvPush))
        // Only taps on ivComment open the dialog, and they use the "comment_article" reply type
        // for that row's comment.
        mAdapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            if (view.id == R.id.ivComment) {
                val comment = baseQuickAdapter.data[position] as PushCommentBean.Page.Comment
                showCommentDialog(this, "comment_article", comment)
            }
        }
        mAdapter.setOnItemClickListener { _, _, _ -> }
        findViewById<RecyclerView>(R.id.rvPush).apply {
            setHasFixedSize(true)
            // Turned off so the list scrolls smoothly inside the surrounding refresh layout.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@MyPushDetailInfoActivity)
            adapter = mAdapter
        }

        //注册RxBus事件
        Disposable {
            // Every Comment object posted on the bus opens the dialog in "reply_comment" mode for
            // that comment.
            CallEventBus.getInstance().subject.ofType(PushCommentBean.Page.Comment::class.java)
                .subscribe { commentReply ->
                    showCommentDialog(this, "reply_comment", commentReply)
                }
        }

        // First load, using the initial page value of 1.
        fetchData(page)
    }

    private fun playVideo(jzVideo: JzvdStd, url: String) {
        jzVideo.visibility = View.VISIBLE
        // The video gets an empty title, and its poster image is loaded from the same URL.
        jzVideo.setUp(
            url,
            ""
        )
        GlideImageLoader.loadImage(
            this,
            url,
            jzVideo.posterImageView,
            2131230897
        )
    }

    fun fetchData(page: Int) {
        Log.e("TAG", "fetchData: $page")
        // Non-text articles have no comments to fetch, so the refresh spinner is just cleared
        // after 700 ms.
        if (article!!.sourceType != 1) {
            //不加载评论，只结束刷新
            Handler().postDelayed({
                findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            }, 700)
        } else {
            Disposable {
                // The consumers receive the activity, and the success consumer also gets the page
                // number requested.
                CommentApi.getPushComments(page, article!!.id)
                    .subscribe(CommentPageConsumer(this, page), CommentPageErrorConsumer(this))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops and releases any playing video when the screen leaves the foreground.
        Jzvd.releaseAllVideos()
    }

    override fun onBackPressed() {
        // If the player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) return
        super.onBackPressed()
    }

    inner class PushWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // html代码加载完成
            val js =
                "javascript:(function(){" + "var objs = document.getElementsByTagName('img'); " + "for(var i=0;i<objs.length;i++) " + "{" + "var img = objs[i];  " + "img.style.maxWidth = '100%'; img.style.height = 'auto'; " + "}" + "})()"
            // Runs after each page load and caps every image at the view's width with proportional
            // height; it uses the webView field rather than the view argument.
            webView.loadUrl(js)
        }

        //重载此方法打开在有页面内加载URL
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            // Loads the clicked link inside this same WebView.
            view?.loadUrl(url)
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
