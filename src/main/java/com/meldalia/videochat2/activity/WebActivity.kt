/*
 * Shows one web page whose url and title come from the extras that start puts in the intent. The
 * back key walks the page history before leaving the screen, and downloads are handed to outside
 * apps as view intents.
 */
package com.meldalia.videochat2.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener
import com.meldalia.lawyermanager.frame.BaseTitleActivity
import com.meldalia.videochat2.view.LawMachineWebView
import com.meldalia.lawyermanager.widget.TitleBar
import com.meldalia.videochat2.tongxiang.R
import net.log.AppLogger

class WebActivity : BaseTitleActivity() {


    override fun getContentLayoutId() = R.layout.activity_web

    override fun initContent() {
        // Both extras may be null when the screen is opened without start.
        val url = intent?.getStringExtra("url")
        val title = intent?.getStringExtra("title")
        findViewById<TitleBar>(R.id.tb)
                .setTitle(title ?: "网页加载")

        findViewById<TitleBar>(R.id.tb)
                .setLeftClick {
                    onBackPressed()
                }

        AppLogger.log("WebView", url)
        findViewById<LawMachineWebView>(R.id.web).loadUrl(url)
        // Each download is passed to another app as a VIEW intent with the BROWSABLE category on
        // the download url.
        findViewById<LawMachineWebView>(R.id.web).setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            AppLogger.log("setDownloadListener  $url $userAgent  $contentDisposition  $mimetype $contentLength")
            val intent = Intent("android.intent.action.VIEW")
            intent.addCategory("android.intent.category.BROWSABLE")
            intent.data = Uri.parse(url)
            // A link no installed app opens, such as a page's blob: url, stays on this page.
            try {
                this@WebActivity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        })


    }

    override fun onBackPressed() {
        // The back key first steps back through the page history and only leaves the screen once
        // none is left.
        if (findViewById<LawMachineWebView>(R.id.web).canGoBack()) {
            findViewById<LawMachineWebView>(R.id.web).goBack()
        } else super.onBackPressed()
    }

    companion object {
        /**
         * NEW_TASK lets callers pass a non-activity context.
         */
        fun start(ctx: Context, url: String, title: String) =
                Intent(ctx, WebActivity::class.java).apply {
                    this.putExtra("url", url)
                    this.putExtra("title", title)
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.let {
                    ctx.startActivity(it)
                }

    }
}
