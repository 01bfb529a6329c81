/*
 * Displays one uploaded article passed in as a Serializable extra: its title, its content and,
 * when status is 2, the reject reason. If the first file ends in .mp4, it plays in the Jzvd
 * player. Otherwise every file is shown in a vertical image list, and tapping an image opens
 * GalleryActivity at that position. Jzvd gets first chance to handle the back key, and all videos
 * are released on pause.
 */
package com.meldalia.videochat2.activity.mine.upload

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ext.setVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.image.GlideImageLoader
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.BaseActivity
import com.meldalia.videochat2.activity.GalleryActivity
import com.meldalia.videochat2.bean.ArticleBean
import kotlinx.android.synthetic.main.activity_upload_detail.*
import java.io.Serializable

class UploadDetailActivity: BaseActivity(){

    companion object{
        fun start(context: Context, serializable: Serializable?){
            val intent = Intent(context, UploadDetailActivity::class.java)
            // This flag allows start to be called from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("item", serializable)
            context.startActivity(intent)
        }
    }

    private val article by lazy {
        // If the extra is missing or of another type, the result is null and onCreate leaves the
        // article views unfilled.
        intent.getSerializableExtra("item") as? ArticleBean.Article
    }

    override fun onBackPressed() {
        // When Jzvd.backPress() returns true, the back press stops here and the activity stays open.
        if (Jzvd.backPress()) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_detail)

        ivBack.setOnClickListener { finish() }
        tvTitle.text = title

        article?.apply {
            // Inside apply, title and content resolve to the article's fields, while tvTitle above
            // shows the activity's own title.
            tvUploadTitle.text = title
            tvUploadContent.text=content

            llReject.setVisible(status == 2)
            tvRejectReason.text = remark

            // 判断图文上报是否有内容，以及内容类型
            if(fileList.isNotEmpty() && fileList[0].endsWith(".mp4")){ // 视频内容
                jz_video.visibility = View.VISIBLE
                // Only the first file is played, and no other files are shown in the video case.
                jz_video.setUp(fileList[0], "")
                // The poster image is loaded by Glide from the same address as the video.
                GlideImageLoader.loadImage(this@UploadDetailActivity,
                    fileList[0], jz_video.posterImageView, R.drawable.ic_default_place_holder)
            } else { // 如果上传只有图片
                jz_video.visibility = View.GONE
                rvImages.layoutManager = LinearLayoutManager(this@UploadDetailActivity)
                // The click listener later hands this adapter's data list to the gallery.
                val articleAdapter = ArticleImageAdapter(fileList)
                articleAdapter.setOnItemClickListener(ImageItemClickListener(articleAdapter,
                    this, this@UploadDetailActivity))
                rvImages.adapter = articleAdapter
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Releasing here stops playback whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos()
    }

    class ImageItemClickListener(private val articleAdapter: ArticleImageAdapter,
                                 article: ArticleBean.Article,
                                 private val activity: UploadDetailActivity
    )
        : BaseQuickAdapter.OnItemClickListener{
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // position is the tapped row's index, so the gallery opens on that image within the
            // full list.
            GalleryActivity.start(activity, position, articleAdapter.data as ArrayList<String>)
        }
    }

}
