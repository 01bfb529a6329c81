/*
 * Keeps one process-wide, mutable set of toast-related values; nothing shown here reads or sets
 * them.
 */
package app.media

import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.DrawableRes

object ToastState {
    var toast: Toast? = null
    var context: Context? = null
    var imageView: ImageView? = null
    /**
     * -1 is the starting value until a drawable resource is assigned.
     */
    @DrawableRes var drawableRes: Int = -1
}
