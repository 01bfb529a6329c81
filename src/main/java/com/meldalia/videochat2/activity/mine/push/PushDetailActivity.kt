/*
 * Sets up the push detail screen in onCreate and starts PushDetailFetcher with this activity; a
 * tap on an article either opens MyPushDetailInfoActivity at once or runs ArticleContentFetcher
 * first. The record id comes from the "id" extra, read only when idLazy is first used.
 */
package com.meldalia.videochat2.activity.mine.push

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.push.detail.callbacks.ArticleContentFetcher
import app.push.detail.callbacks.PushDetailFetcher
import com.meldalia.videochat2.activity.BaseActivity
import com.meldalia.videochat2.activity.mine.upload.UploadAdapter
import com.meldalia.videochat2.tongxiang.R

/**
 * One push record: its field, areas and time, and the articles it pushed. Text articles
 * (sourceType 1) open directly; others first fetch their content.
 */
class PushDetailActivity : BaseActivity() {
    /**
     * A missing id extra gives 0.
     */
    val idLazy = lazy { intent.getIntExtra("id", 0) }

    /**
     * Uses the upload list's adapter, so articles render as upload rows.
     */
    val adapter = UploadAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_record_detail)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // title is the activity's own title, shown in the custom header.
        findViewById<TextView>(R.id.tvTitle).text = title
        adapter.setOnItemClickListener { _, _, position ->
            val article = adapter.data[position]
            if (article.sourceType == 1) MyPushDetailInfoActivity.start(this, article)
            else Disposable { ArticleContentFetcher(this, article)() }
        }
        findViewById<RecyclerView>(R.id.rvPush).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        Disposable { PushDetailFetcher(this)() }
    }
}
