/*
 * Wraps a lambda as a click listener, passing along each clicked view.
 */
package app.view.click

import android.view.View

class FunctionClickListener(val action: (view: View?) -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        action(view)
    }
}
