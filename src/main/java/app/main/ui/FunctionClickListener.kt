package app.main.ui

import android.view.View

/**
 * Turns a function into a click listener that forwards the clicked view unchanged.
 */
class FunctionClickListener(val db : (view : View?)->Unit) :
         View.OnClickListener {
    override fun onClick(view: View) {
        db(view)
    }
}
