package com.meldalia.lawyermanager.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Any height from layout params or the parent has no effect on the measured size.
 */
class SquareImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    // The width spec is used for both dimensions so the view stays square.
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
