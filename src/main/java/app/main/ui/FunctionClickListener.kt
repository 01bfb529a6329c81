/*
 * Adapts a Kotlin function into a click listener, passing the clicked view.
 */
package app.main.ui

import android.view.View

class FunctionClickListener(val action : (view : View?)->Unit) :
         View.OnClickListener {
    override fun onClick(view: View) {
        action(view)
    }
}
