/*
 * Removes a picked image when its child view is clicked. It drops the entry from the image
 * adapter, deletes the matching object from OSS when its url points at an aliyuncs.com host, and
 * hides the border image once selectedFiles is empty.
 */
package app.upload

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldalia.videochat2.activity.index.upload.AddArticleActivity
import com.meldalia.videochat2.activity.index.upload.ImageAdapter
import kotlinx.android.synthetic.main.activity_add_article.*
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest
import net.oss.DeleteCallback

class DeleteImageListener(val adapter: ImageAdapter, val parent: AddArticleActivity) :
    BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // Reads the entry before adapter.remove, so its url is still at hand for the delete.
        parent.selectedFiles[position].run {
            this@DeleteImageListener.adapter.remove(position)
            parent.ossClient.apply {
                // Object key is the part of the url after the OSS host
                val s: String? = url.takeIf { it.startsWith("http") && it.contains("aliyuncs.com/") }
                    ?.let { url.substring(url.indexOf("aliyuncs.com/") + "aliyuncs.com/".length) }
                // Local paths and urls without that host give a null key, so the delete is
                // skipped. Text after aliyuncs.com/ such as img/a.jpg becomes the key.
                s?.let {
                    OSSLog.logDebug("start delete Object  ${s}")
                    // The delete runs asynchronously, and DeleteCallback receives the client and
                    // the key.
                    oss.asyncDeleteObject(DeleteObjectRequest(bucket, s), DeleteCallback(this, s))
                }
            }
            if (parent.selectedFiles.isEmpty()) {
                parent.ivBorderImg.visibility = View.GONE
            }

        }
    }
}
