/*
 * Clips its center-cropped image on each draw to a rounded rectangle whose corner radius is half
 * the width, which draws as a circle when the view is square.
 */
package com.meldalia.lawyermanager.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    val path: Path = Path()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas?) {
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // The path object is reused, so resetting it drops the previous draw's shape.
        path.reset()
        path.addRoundRect(rect, width / 2f, width / 2f, Path.Direction.CW)
        canvas?.clipPath(path)
        super.onDraw(canvas)
    }
}
