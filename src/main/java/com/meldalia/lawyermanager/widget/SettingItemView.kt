/*
 * A settings-row widget that inflates its own row layout into itself, then fills in a name, a left
 * drawable, right text, a right image, a trailing icon and a divider from XML attributes or from
 * the public setters. The init block reads every attribute first and then calls those setters, so
 * XML and code take the same path. Each child view is found by id on every call rather than
 * cached, which means the layout must be inflated before any setter or getter runs.
 */
package com.meldalia.lawyermanager.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.meldalia.lawyermanager.R
import kotlin.math.roundToInt

class SettingItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * setCompoundDrawables draws only within the drawable's own bounds, so the bounds are first
     * set to the drawable's minimum size; without them the icon would take up no space.
     */
    private fun setLeftDrawable(@DrawableRes id: Int) {
        val tvSettingName = findViewById<TextView>(R.id.tvSettingName)
        val drawable = resources.getDrawable(id, null)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvSettingName.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * These getters run findViewById on each access and hand callers the live child views for
     * further changes.
     */
    val rightImg: CircleImageView
        get() = findViewById(R.id.ivSettingImg)

    val rightTextView: TextView
        get() = findViewById(R.id.tvSettingContent)

    /**
     * Returns a snapshot of the right text; later edits to the TextView do not change a string
     * already read.
     */
    val rightTxt: String
        get() = findViewById<TextView>(R.id.tvSettingContent).text.toString()

    val settingNameView: TextView
        get() = findViewById(R.id.tvSettingName)

    init {
        // Inflating into this view attaches the row's children, and the findViewById calls below
        // depend on it.
        View.inflate(context, R.layout.layout_setting_item, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)

        // -1 stands for an absent resource id. Only ids other than -1, and a colour that is set, are applied below.
        val rightImgId = ta.getResourceId(R.styleable.SettingItemView_setting_right_img, -1)
        val rightMoreId = ta.getResourceId(R.styleable.SettingItemView_setting_right_more_icon, -1)
        val settingName = ta.getString(R.styleable.SettingItemView_setting_name)
        val settingNameColor = ta.getColor(R.styleable.SettingItemView_setting_name_color, -1)
        val settingNameId = ta.getResourceId(R.styleable.SettingItemView_setting_name, -1)
        val settingRight = ta.getString(R.styleable.SettingItemView_setting_right_text)
        val settingRightId = ta.getResourceId(R.styleable.SettingItemView_setting_right_text, -1)
        val hideBorder = ta.getBoolean(R.styleable.SettingItemView_setting_hide_border, false)
        val hideMore = ta.getBoolean(R.styleable.SettingItemView_setting_hide_more, false)
        val leftDrawable = ta.getResourceId(R.styleable.SettingItemView_setting_left_drawable, -1)

        // hasValue is checked because the -1 default for a colour is opaque white, so the returned
        // value cannot show whether the attribute was set.
        if (ta.hasValue(R.styleable.SettingItemView_setting_name_color)) {
            val tvSettingName = findViewById<TextView>(R.id.tvSettingName)
            tvSettingName.setTextColor(settingNameColor)
        }
        findViewById<View>(R.id.vBorder).visibility = if (hideBorder) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.ivSettingRight).visibility =
            if (hideMore) View.GONE else View.VISIBLE

        if (rightImgId != -1) setRightImg(rightImgId)
        if (rightMoreId != -1) setRightMore(rightMoreId)
        if (leftDrawable != -1) setLeftDrawable(leftDrawable)
        // The resource id is applied first and the plain string second. When both give a value,
        // the string call runs last and its text is what remains.
        if (settingNameId != -1) setName(settingNameId)
        if (!settingName.isNullOrEmpty()) setName(settingName)
        if (settingRightId != -1) setRightTxt(settingRightId)
        if (!settingRight.isNullOrEmpty()) setRightTxt(settingRight)

        // The attributes are released only after every value has been read.
        ta.recycle()
    }

    /**
     * horMargin is in dp and is scaled by screen density before use. For example, 16 at density
     * 2.0 gives 32 px on both the start and the end of the divider.
     */
    fun setBorderMargin(horMargin: Int) {
        val density = resources.displayMetrics.density
        val margin = density * horMargin
        val layoutParams =
            findViewById<View>(R.id.vBorder).layoutParams as LayoutParams
        layoutParams.marginStart = margin.roundToInt()
        layoutParams.marginEnd = margin.roundToInt()
        // Assigning the params back is what makes the view lay itself out again with the new
        // margins.
        findViewById<View>(R.id.vBorder).layoutParams = layoutParams
    }

    fun setName(nameId: Int) {
        val tvSettingName = findViewById<TextView>(R.id.tvSettingName)
        tvSettingName.setText(nameId)
    }

    fun setName(name: String?) {
        val tvSettingName = findViewById<TextView>(R.id.tvSettingName)
        tvSettingName.text = name
    }

    fun setRightImg(rightImgId: Int) {
        val ivSettingImg = findViewById<CircleImageView>(R.id.ivSettingImg)
        ivSettingImg.setImageResource(rightImgId)
    }

    /**
     * An id of -1 collapses the icon to zero width with no end margin. Any other id restores
     * wrap-content width with a 15 dp end margin.
     */
    fun setRightMore(rightMoreId: Int) {
        val ivSettingRight = findViewById<ImageView>(R.id.ivSettingRight)
        ivSettingRight.setImageResource(rightMoreId)
        if (rightMoreId == -1) {
            val layoutParams = ivSettingRight.layoutParams as LayoutParams
            layoutParams.width = 0
            layoutParams.marginEnd = 0
            ivSettingRight.layoutParams = layoutParams
        } else {
            val layoutParams = ivSettingRight.layoutParams as LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            val density = resources.displayMetrics.density
            val margin = density * 15
            // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 22.5
            // becomes 23.
            layoutParams.marginEnd = (0.5 + margin).toInt()
            ivSettingRight.layoutParams = layoutParams
        }
    }

    /**
     * This changes visibility only. The collapse done by setRightMore through width and margin is
     * separate, and this call does not undo it.
     */
    fun setRightMoreVisible(visible: Boolean) {
        val ivSettingRight = findViewById<ImageView>(R.id.ivSettingRight)
        ivSettingRight.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setRightMore(bitmap: Bitmap?) {
        val ivSettingRight = findViewById<ImageView>(R.id.ivSettingRight)
        ivSettingRight.setImageBitmap(bitmap)
        // Only a null bitmap changes the layout params. A non-null bitmap leaves the current width
        // and margin as they are.
        if (bitmap == null) {
            val layoutParams = ivSettingRight.layoutParams as LayoutParams
            layoutParams.width = 0
            layoutParams.marginEnd = 0
            ivSettingRight.layoutParams = layoutParams
        }
    }

    fun setRightTxt(@StringRes rightTxtId: Int) {
        val tvSettingContent = findViewById<TextView>(R.id.tvSettingContent)
        tvSettingContent.setText(rightTxtId)
    }

    fun setRightTxt(rightTxt: String?) {
        val tvSettingContent = findViewById<TextView>(R.id.tvSettingContent)
        tvSettingContent.text = rightTxt
    }
}
