/*
 * Makes a stretch of text clickable: a tap runs the given action, and the text is drawn in the
 * given color resource with no underline.
 */
package app.media

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat

class ActionSpan(val context: Context, val colorRes: Int, val action: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
       action()
    }

    override fun updateDrawState(textPaint: TextPaint) {
        // Calling super first keeps the default link styling; only the color and underline are
        // then replaced.
        super.updateDrawState(textPaint)
        textPaint.color = ContextCompat.getColor(context, colorRes)
        textPaint.isUnderlineText = false
    }
}
