/*
 * Binds each string item to a white 12sp label in android.R.id.text1; tapping the label hands this
 * adapter and the row position to GalleryClickListener.
 */
package app.main.ui

import android.graphics.Color
import android.widget.TextView
import com.meldalia.videochat2.activity.VideoChatActivity
import lib.base.core.adapter.BaseListAdapter
import lib.base.core.adapter.ListHolder

class CallImageAdapter(val activity: VideoChatActivity, list: List<String?>?, layoutId :Int) : BaseListAdapter(list,layoutId) {
    override fun bind(holder: ListHolder, it: Any?, pos: Int) {
        // Items must be non-null Strings; the cast throws otherwise.
        it as String
        val tv = holder.itemView.findViewById<TextView>(android.R.id.text1)
        val number = it.substring(it.indexOf("/") + 5)
        // Labels count down: with 3 items, position 0 shows 3 and position 2 shows 1, so the
        // newest is numbered highest.
        tv.text = "图片资料${activity.items!!.size - pos}"
        tv.textSize = 12f
        tv.setTextColor(Color.WHITE)
        tv.setOnClickListener(GalleryClickListener(this, pos))
    }
}
