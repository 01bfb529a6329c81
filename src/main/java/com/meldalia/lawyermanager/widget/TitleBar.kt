/*
 * A title bar that inflates its own layout with a left icon, a centred title and two right-side
 * controls: a text Button and an icon ImageView. The init block applies the XML attributes through
 * the same setters that callers use. The two click setters switch which right-side control is
 * shown, while the text, icon and colour setters change content only and leave visibility alone.
 */
package com.meldalia.lawyermanager.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import com.meldalia.lawyermanager.R

class TitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Each getter looks up the view by id on every access; this one returns the Button, even
     * though its id looks like an image's.
     */
    val leftIconView: ImageView
        get() = findViewById(R.id.iv_left)

    val rightBtn: Button
        get() = findViewById(R.id.iv_right)

    val rightIconView: ImageView
        get() = findViewById(R.id.iv_right2)

    /**
     * The lambda is passed as the view's click listener.
     */
    fun setLeftClick(block: (View) -> Unit) {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(block)
    }

    fun setLeftIcon(leftId: Int) {
        val ivLeft = findViewById<ImageView>(R.id.iv_left)
        ivLeft.setImageResource(leftId)
    }

    /**
     * Makes the text Button the only visible right-side control by hiding the icon.
     * setRightIconClick does the reverse, so whichever of the two runs last decides which control
     * is shown.
     */
    fun setRightClick(block: (View) -> Unit) {
        findViewById<Button>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right2).visibility = View.GONE
        findViewById<Button>(R.id.iv_right).setOnClickListener(block)
    }

    /**
     * Sets the image only. The icon stays hidden until setRightIconClick makes it visible.
     */
    fun setRightIcon(rightId: Int) {
        val ivRight = findViewById<ImageView>(R.id.iv_right2)
        ivRight.setImageResource(rightId)
    }

    fun setRightIconClick(block: (View) -> Unit) {
        findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
        findViewById<Button>(R.id.iv_right).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right2).setOnClickListener(block)
    }

    fun setRightTxt(rightId: Int) {
        val tvRight = findViewById<Button>(R.id.iv_right)
        tvRight.setText(rightId)
    }

    /**
     * Takes a resolved colour value. setRightTxtColorRes below takes a colour resource id and
     * resolves it first.
     */
    fun setRightTxtColor(color: Int) {
        val tvRight = findViewById<Button>(R.id.iv_right)
        tvRight.setTextColor(color)
    }

    fun setRightTxtColorRes(@ColorRes color: Int) {
        val tvRight = findViewById<Button>(R.id.iv_right)
        tvRight.setTextColor(resources.getColor(color, null))
    }

    fun setTitle(titleId: Int) {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.setText(titleId)
    }

    fun setRightTxt(txt: String) {
        findViewById<Button>(R.id.iv_right).text = txt
    }

    fun setTitle(text: String) {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = text
    }

    init {
        View.inflate(context, R.layout.layout_title, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)

        val leftIconId = ta.getResourceId(R.styleable.TitleBar_left_icon, -1)
        val rightIconId = ta.getResourceId(R.styleable.TitleBar_right_icon, -1)
        val title = ta.getString(R.styleable.TitleBar_title)
        val titleId = ta.getResourceId(R.styleable.TitleBar_title, -1)
        val rightTxt = ta.getString(R.styleable.TitleBar_right_text)
        val rightTxtId = ta.getResourceId(R.styleable.TitleBar_right_text, -1)
        // If the attribute is absent, the colour falls back to the txt_title resource.
        val rightTxtColor = ta.getColor(
            R.styleable.TitleBar_right_text_color,
            resources.getColor(R.color.txt_title)
        )

        if (leftIconId != -1) setLeftIcon(leftIconId)
        if (rightIconId != -1) setRightIcon(rightIconId)
        // The title is set from the resource id first, then from the string, so when both are
        // present the string is the text that remains.
        if (titleId != -1) setTitle(titleId)
        if (!title.isNullOrEmpty()) setTitle(title)
        if (rightTxtId != -1) setRightTxt(rightTxtId)
        if (!rightTxt.isNullOrEmpty()) setRightTxt(rightTxt)
        // The colour is applied even when no attribute was given, so the Button always ends up
        // with either the XML colour or the default one.
        findViewById<Button>(R.id.iv_right).setTextColor(rightTxtColor)
        ta.recycle()
    }
}
