/*
 * Shows one article received through the "article" intent extra, with a paged list of comments
 * beneath it. onCreate fills the header from the article: sourceType 1 shows plain content plus
 * either a video player or an image, and any other sourceType shows HTML content with the image
 * and comment list hidden. Comment pages come through fetchData, where refresh resets pageIndex to
 * 1 and load-more advances it while hasMore is true. Tapping a comment icon opens the shared
 * CommentDialog in "comment_article" mode. Replies tapped in the adapter arrive over CallEventBus
 * and open it in "reply_comment" mode.
 */
package com.meldalia.videochat2.activity.mine.push

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.presenter.CommentApi
import app.push.detail.callbacks.PushCommentPageConsumer
import app.push.detail.callbacks.PushCommentPageErrorConsumer
import app.push.detail.callbacks.PushReplyDialogListener
import app.ui.image.GlideImageLoader
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meldalia.videochat2.activity.BaseActivity
import com.meldalia.videochat2.activity.GalleryActivity
import com.meldalia.videochat2.bean.ArticleBean
import com.meldalia.videochat2.bean.PushCommentBean
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.view.dialog.CommentDialog
import lib.common.bus.CallEventBus
import kotlinx.android.synthetic.main.activity_push_detail.*

class PushDetailInfoActivity : BaseActivity() {

    // Page numbers start at 1. Refresh sets this back to 1, and load-more pre-increments it, so
    // requests go 1, 2, 3 and onward.
    private var pageIndex = 1
    // Load-more requests a further page only while this is true. It starts false, is public, and
    // is not assigned anywhere in this class.
    var hasMore = false

    private val inflater by lazy { LayoutInflater.from(this) }

    // The safe cast yields null when the extra is absent or of another type. onCreate then skips
    // the header, while fetchData's !! throws.
    val article: ArticleBean.Article? by lazy {
        return@lazy intent.getSerializableExtra("article") as? ArticleBean.Article
    }

    // One dialog instance serves both top-level comments and replies. showCommentDialog swaps its
    // listener on each use.
    val commentDialog by lazy { CommentDialog() }

    // When the video player consumes the back press (for example by leaving fullscreen), the
    // activity stays open.
    override fun onBackPressed() {
        if (Jzvd.backPress()) return
        super.onBackPressed()
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_detail)
        ivBack.setOnClickListener { finish() }
        // Here `title` is the activity's own title. Inside the apply block below, the same name
        // resolves to the article's property.
        tvTitle.text = title
        article?.apply {
            tvArticleTitle.text = title
            tvFieldName.text = fieldName
            tvPushType.setBackgroundResource(pushTypeResId)
            tvPushType.text = pushText
            tvPushType.setTextColor(ContextCompat.getColor(this@PushDetailInfoActivity, pushTextColor))
            if (sourceType != 1) {
                tvContent.text = Html.fromHtml(cont)
                ivImg.visibility = View.GONE
                rvPush.visibility = View.GONE
            } else {
                tvContent.text = content
                // Only the first file is examined, and the suffix match is case-sensitive. A first
                // file ending "video.mp4" picks the player; anything else falls to the image
                // branch.
                if (fileList.isNotEmpty() && fileList[0].endsWith(".mp4")) {
                    jz_video.visibility= View.VISIBLE
                    ivImg.visibility=View.INVISIBLE
                    jz_video.setUp(
                        fileList[0],
                        ""
                    )
                    // The poster is loaded from the same URL as the video.
                    GlideImageLoader.loadImage(this@PushDetailInfoActivity, fileList[0], jz_video.posterImageView, R.drawable.image_placeholder)
                }else{
                    jz_video.visibility= View.GONE
                    ivImg.visibility = View.VISIBLE
                    if (fileList.isNotEmpty()) {
                        GlideImageLoader.loadImage(this@PushDetailInfoActivity, fileList[0], ivImg, R.drawable.image_placeholder)
                        ivImg.setOnClickListener {
                            GalleryActivity.start(this@PushDetailInfoActivity, 0, fileList as ArrayList<String>)
                        }
                    }
                }
            }
        }

        srl.setOnRefreshListener {
            pageIndex = 1
            fetchData(pageIndex)
        }
        mAdapter = PushDetailInfoAdapter()
        mAdapter.setEmptyView(inflater.inflate(R.layout.empty_view, null))
        mAdapter.emptyView.findViewById<TextView>(R.id.tvEmpty).text = "暂无评论"
        // The page number is raised before the call. After page 1, for example, this requests page
        // 2.
        mAdapter.setOnLoadMoreListener({
            if (hasMore) {
                fetchData(++pageIndex)
            }
        }, rvPush)

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivComment) {
                // Assumes every adapter entry is a Comment, matching what the adapter itself casts
                // to in convert.
                val item = adapter.data[position] as PushCommentBean.Page.Comment
                showCommentDialog("comment_article", item)
            }
        }

        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, _ ->

        }

        rvPush.layoutManager = LinearLayoutManager(this)
        rvPush.adapter = mAdapter

        // Reply spans in PushDetailInfoAdapter publish the tapped child Comment on this bus.
        // Filtering by type lets only those reach the reply dialog.
        val comment = CallEventBus.getInstance().subject.ofType(PushCommentBean.Page.Comment::class.java)
        Disposable {
            comment.subscribe{
                showCommentDialog("reply_comment", it)
            }
        }

        fetchData(pageIndex)
    }

    override fun onPause() {
        super.onPause()
        // Stops every player when the activity leaves the foreground, so playback does not
        // continue unseen.
        Jzvd.releaseAllVideos()
    }

    private fun fetchData(index: Int) {
        Log.e("TAG", "fetchData: $index")
        val article = article!!
        // Articles of other source types have no comment list. The refresh spinner is simply
        // cleared after 700 ms.
        if (article.sourceType != 1) {
            Handler().postDelayed({
                srl.isRefreshing = false
            }, 700)
            return
        }

        Disposable {
            // Results and errors are handed to consumers that receive this activity, and the page
            // consumer also gets the requested index.
            CommentApi.getPushComments(index, article.id)
                    .subscribe(PushCommentPageConsumer(this, index), PushCommentPageErrorConsumer(this))
        }
    }

    fun showCommentDialog(mode: String, comment: PushCommentBean.Page.Comment){
        commentDialog.show(supportFragmentManager, "comment")
        // The dialog is shown first and then given a listener carrying the mode and the target
        // comment.
        commentDialog.setListener(PushReplyDialogListener(this, mode, comment))
    }

    lateinit var mAdapter: PushDetailInfoAdapter

    companion object{

        private const val DEFAULT_TYPE = 0

    }

}
