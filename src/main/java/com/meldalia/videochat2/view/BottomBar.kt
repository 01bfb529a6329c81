/*
 * Builds a row of equal-width tab cells from the items added before build and keeps one fragment
 * slot per item. build selects tab 0 at once, so containerId and both title colors must be set
 * first; the colors go to ContextCompat.getColor, which needs valid color resources. select hides
 * every created fragment, adds a missing one with its class name as tag, shows the chosen one,
 * recolors all cells, then tells the listener. The bar's context must be a FragmentActivity.
 */
package com.meldalia.videochat2.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Bottom tab bar: one cell per added item; selecting a cell shows its fragment in containerId and
 * hides the others, creating each fragment on first selection.
 */
class BottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnFragmentSwitchListener {
        fun onSwitch(position: Int, f: Fragment)

        /** Returning true keeps the current tab. */
        fun onInterceptFragment(clazz: Class<out Fragment>): Boolean
    }

    private class Item(val clazz: Class<out Fragment>, val title: String, val icon: Int, val selectedIcon: Int)

    var containerId = 0
    private var hideText = false
    private var titleColor = 0
    private var selectedTitleColor = 0
    private var listener: OnFragmentSwitchListener? = null
    private val items = ArrayList<Item>()
    private val fragments = ArrayList<Fragment?>()

    fun setHideText(hide: Boolean) {
        hideText = hide
    }

    /** Both are color resources: the title color of unselected and of selected tabs. */
    fun setTitleBeforeAndAfterColor(before: Int, after: Int) {
        titleColor = before
        selectedTitleColor = after
    }

    fun addItem(clazz: Class<out Fragment>, title: String, icon: Int, selectedIcon: Int): BottomBar {
        items.add(Item(clazz, title, icon, selectedIcon))
        return this
    }

    fun setListener(listener: OnFragmentSwitchListener) {
        this.listener = listener
    }

    /** restored: the activity is recreated, so fragments already in the manager are reused. */
    fun build(restored: Boolean) {
        orientation = HORIZONTAL
        val manager = (context as FragmentActivity).supportFragmentManager
        items.forEachIndexed { position, item ->
            fragments.add(if (restored) manager.findFragmentByTag(item.clazz.name) else null)
            val cell = LinearLayout(context)
            cell.orientation = VERTICAL
            cell.gravity = Gravity.CENTER
            cell.addView(ImageView(context))
            cell.addView(TextView(context).apply {
                text = item.title
                textSize = 12f
                gravity = Gravity.CENTER
                visibility = if (hideText) View.GONE else View.VISIBLE
            })
            cell.setOnClickListener { select(position) }
            // Width 0 with weight 1 gives each cell an equal share of the bar.
            addView(cell, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        select(0)
    }

    fun select(position: Int) {
        val item = items[position]
        // An intercepting listener cancels the whole switch: no transaction runs, and icons,
        // colors and fragments stay as they were.
        if (listener?.onInterceptFragment(item.clazz) == true) return
        val transaction = (context as FragmentActivity).supportFragmentManager.beginTransaction()
        fragments.forEach { if (it != null) transaction.hide(it) }
        // newInstance needs a public no-argument constructor on the fragment class; the new
        // fragment is stored so later selects reuse it.
        val fragment = fragments[position] ?: item.clazz.newInstance().also {
            fragments[position] = it
            transaction.add(containerId, it, item.clazz.name)
        }
        transaction.show(fragment).commit()
        // Cell i is child i, because build added one cell per item in order.
        items.forEachIndexed { i, it ->
            val cell = getChildAt(i) as LinearLayout
            (cell.getChildAt(0) as ImageView).setImageResource(if (i == position) it.selectedIcon else it.icon)
            val color = if (i == position) selectedTitleColor else titleColor
            (cell.getChildAt(1) as TextView).setTextColor(ContextCompat.getColor(context, color))
        }
        listener?.onSwitch(position, fragment)
    }
}
