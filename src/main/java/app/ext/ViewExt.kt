package app.ext

import android.view.View

/**
 * Shows this view when visible is true, otherwise removes it from layout (GONE).
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
