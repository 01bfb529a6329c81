/*
 * On click, opens the gallery at this position with the adapter activity's items; null items
 * throw.
 */
package app.main.ui

import android.view.View
import com.meldalia.videochat2.activity.GalleryActivity

class GalleryClickListener(val adapter: CallImageAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        GalleryActivity.start(adapter.activity, position, (adapter.activity.items as ArrayList<String>?)!!)
    }
}
