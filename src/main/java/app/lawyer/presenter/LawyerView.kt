/*
 * View contract for the lawyer screens: onSaved after a profile is stored, showMessage for server
 * text, and onError inherited from ErrorView.
 */
package app.lawyer.presenter

import app.ui.base.ErrorView

interface LawyerView : ErrorView {
    fun onSaved()

    fun showMessage(msg: String)
}
