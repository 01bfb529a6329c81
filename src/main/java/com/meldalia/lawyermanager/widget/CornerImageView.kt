/*
 * Draws a center-cropped image clipped either to a circle-like shape or to a rectangle with four
 * separately sized corners, chosen from XML attributes at construction. The init block copies the
 * radii and flag into fields, and onDraw rebuilds the clip path from them before ImageView draws.
 */
package com.meldalia.lawyermanager.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import com.meldalia.lawyermanager.R

class CornerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private val clipPath = Path()
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var isCircle: Boolean = false

    init {
        // A missing attribute falls back to 0 px or false, so an unstyled view draws square
        // corners.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView)
        topLeftRadius = array.getDimensionPixelSize(R.styleable.CornerImageView_topLeftRadius, 0).toFloat()
        topRightRadius = array.getDimensionPixelSize(R.styleable.CornerImageView_topRightRadius, 0).toFloat()
        bottomRightRadius = array.getDimensionPixelSize(R.styleable.CornerImageView_bottomRightRadius, 0).toFloat()
        bottomLeftRadius = array.getDimensionPixelSize(R.styleable.CornerImageView_bottomLeftRadius, 0).toFloat()
        isCircle = array.getBoolean(R.styleable.CornerImageView_isCircle, false)
        // The TypedArray is released once its values are copied into fields.
        array.recycle()

        this.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas?) {
        clipPath.reset()
        if (isCircle) {
            val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            clipPath.addRoundRect(rect, width / 2f, width / 2f, Path.Direction.CW)
        } else {
            val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            // The array holds an x and a y radius per corner in the order top-left, top-right,
            // bottom-right, bottom-left; equal pairs give quarter-circle corners.
            clipPath.addRoundRect(rect, floatArrayOf(topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius), Path.Direction.CW)
        }
        // Clipping before super.onDraw confines the image to the path.
        canvas?.clipPath(clipPath)
        super.onDraw(canvas)
    }
}
