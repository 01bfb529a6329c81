/*
 * Draws a row of dots marking which item of a list is selected. onMeasure sizes the view from dot
 * count, radius and spacing and stores every dot centre in mIndicators. onDraw paints those
 * centres, filling the one at mSelectPosition with the select color. setUpWithRecyclerView takes
 * the count from the adapter, forces a new layout, then follows scrolling to move the selection
 * and notify an optional PositionChangeListener.
 */
package com.meldalia.lawyermanager.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.lawyermanager.R

class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Index of the highlighted dot; a value outside 0 until mCount highlights none.
     */
    var mSelectPosition = 0
    var mPositionChangeListener: PositionChangeListener? = null
    var recyclerView: RecyclerView? = null
    /**
     * This value, and the initial mDotUnselectColor, mRadius and mSpace, are replaced in init by
     * the XML value or its default (red, gray, 6dp, 5dp).
     */
    var mSelectColor = Color.parseColor("#FFFFFF")

    var mPaint = Paint().apply {
        this.isDither = true
        this.isAntiAlias = true
        this.style = Paint.Style.FILL_AND_STROKE
    }

    /**
     * Number of dots; stays 3 until setUpWithRecyclerView reads the adapter's item count.
     */
    var mCount = 3

    var mRadius = 64
    var mDotUnselectColor = -0xf0f001
    var mSpace = 50

    /**
     * Dot centres filled by onMeasure; onDraw draws nothing until a measure pass has run.
     */
    var mIndicators: MutableList<PointF> = mutableListOf()

    init {
        val dimenArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView)
        mRadius = dimenArray.getDimensionPixelSize(
                R.styleable.IndicatorView_indicatorRadius,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, resources.displayMetrics).toInt()
        )
        mSpace = dimenArray.getDimensionPixelSize(
                R.styleable.IndicatorView_indicatorSpace,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, resources.displayMetrics).toInt()
        )
        mSelectColor = dimenArray.getColor(
                R.styleable.IndicatorView_indicatorSelectColor,
                Color.RED
        )
        mDotUnselectColor = dimenArray.getColor(
                R.styleable.IndicatorView_indicatorColor,
                Color.GRAY
        )
        dimenArray.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        var i = 0
        val size = mIndicators.size
        while (i < size) {
            val pointF = mIndicators[i]

            val x = pointF.x
            val y = pointF.y
            if (mSelectPosition == i) {
                mPaint.style = Paint.Style.FILL
                mPaint.color = mSelectColor
            } else {
                mPaint.color = mDotUnselectColor
                mPaint.style = Paint.Style.FILL
            }
            canvas?.drawCircle(x, y, mRadius.toFloat(), mPaint)
            i++
        }
    }

    /**
     * Size comes only from count, radius and space, without consulting the parent's measure specs.
     * For example, radius 10, space 5 and count 3 give width 2*10*3+2*5 = 70 and height 2*5+2*10 =
     * 30, with centres at x = 10, 35 and 60 and y = 15.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = 2 * mRadius * mCount + (mCount - 1) * mSpace
        val measuredHeight = 2 * mSpace + 2 * mRadius
        this.setMeasuredDimension(measuredWidth, measuredHeight)
        this.mIndicators.clear()
        var offPx = 0
        for (j in 0 until mCount) {
            val pointF = PointF()
            if (j == 0) {
                offPx = mRadius
                pointF.x = offPx.toFloat()
            } else {
                offPx += 2 * mRadius + mSpace
                pointF.x = offPx.toFloat()
            }
            pointF.y = (measuredHeight / 2).toFloat()
            mIndicators.add(pointF)
        }
    }

    fun setCurrent(position: Int) {
        this.mSelectPosition = position
        invalidate()
    }

    fun setListener(listener: PositionChangeListener) {
        this.mPositionChangeListener = listener
    }

    fun setUpWithRecyclerView(rv: RecyclerView) {
        this.recyclerView = rv
        // Throws if the RecyclerView has no adapter yet, so the adapter must be set first; the
        // count is read once and not refreshed when items change.
        this.mCount = rv.adapter?.itemCount!!
        requestLayout()
        rv.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Only a LinearLayoutManager is followed: the first fully visible item becomes the
                // selection, while -1, returned when no item is fully visible, leaves it
                // unchanged.
                if (rv.layoutManager is LinearLayoutManager) {
                    val index = (rv.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    if (index != -1) {
                        if (this@IndicatorView.mSelectPosition != index) {
                            if (this@IndicatorView.mPositionChangeListener != null) {
                                // The listener runs before setCurrent, so during the callback
                                // mSelectPosition still holds the old index; it receives the
                                // select color, not a per-dot color.
                                this@IndicatorView.mPositionChangeListener!!.onPositionChanged(this@IndicatorView.mSelectColor, index)
                            }

                            setCurrent(index)
                        }
                    }
                }
            }
        })

    }

    interface PositionChangeListener {
        fun onPositionChanged(selectColor: Int, position: Int)
    }
}
