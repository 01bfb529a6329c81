package com.meldalia.videochat2.view.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.view.map.model.MapModel

/**
 * Draws the areas of the vector drawable `map`, each with its name, scaled to fit and centred.
 * Tapping an area selects it alone and reports its name.
 */
class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnProvinceClickListener {
        fun onSelectProvince(province: String?)
    }

    var mapModel: MapModel = MapModel.fromVector(resources, R.drawable.map)

    /** Index of the area last tapped, -1 for none. */
    var selectPosition = -1

    private var listener: OnProvinceClickListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = NAME_SIZE }
    private val mapMatrix = Matrix()
    private val inverse = Matrix()

    fun setOnProvinceClickListener(listener: OnProvinceClickListener) {
        this.listener = listener
    }

    /** Redraws after areas were (de)selected from outside. */
    fun notifyDataChanged() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val scale = fit()
        if (scale == 0f) return
        canvas.save()
        canvas.concat(mapMatrix)
        paint.strokeWidth = 2 / scale
        for (child in mapModel.childMapModelList) {
            paint.style = Paint.Style.FILL
            paint.color = if (child.isSelect) SELECTED_COLOR else AREA_COLOR
            canvas.drawPath(child.path, paint)
            paint.style = Paint.Style.STROKE
            paint.color = Color.WHITE
            canvas.drawPath(child.path, paint)
            paint.style = Paint.Style.FILL
            paint.color = if (child.isSelect) Color.WHITE else NAME_COLOR
            canvas.drawText(child.name, child.bounds.centerX(), child.bounds.centerY() + NAME_SIZE / 3, paint)
        }
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                val point = floatArrayOf(event.x, event.y)
                if (fit() == 0f || !mapMatrix.invert(inverse)) return true
                inverse.mapPoints(point)
                val children = mapModel.childMapModelList
                val index = children.indexOfFirst { it.contains(point[0], point[1]) }
                if (index >= 0) {
                    children.forEachIndexed { i, child -> child.isSelect = i == index }
                    selectPosition = index
                    invalidate()
                    listener?.onSelectProvince(children[index].name)
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /** Sets mapMatrix to fit the map into the view, centred; returns the scale, 0 when there is nothing to fit. */
    private fun fit(): Float {
        val bounds = mapModel.bounds
        if (bounds.isEmpty || width == 0 || height == 0) return 0f
        val scale = Math.min(width / bounds.width(), height / bounds.height())
        mapMatrix.setTranslate(-bounds.left, -bounds.top)
        mapMatrix.postScale(scale, scale)
        mapMatrix.postTranslate((width - bounds.width() * scale) / 2, (height - bounds.height() * scale) / 2)
        return scale
    }

    companion object {
        private const val AREA_COLOR = 0xFFBBD6F7.toInt()
        private const val SELECTED_COLOR = 0xFF3C8CF0.toInt()
        private const val NAME_COLOR = 0xFF333333.toInt()
        /** Text size of the area names, in the map's own units. */
        private const val NAME_SIZE = 14f
    }
}
