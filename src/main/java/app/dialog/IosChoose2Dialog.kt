/*
 * Shows a two-button dialog whose message and cancel-button visibility come from arguments read
 * through autoWired. Either button dismisses the dialog and then notifies the optional callback
 * with confirm or cancel.
 */
package app.dialog

import android.widget.TextView
import app.ext.setVisible
import com.meldalia.lawyermanager.R
import com.meldalia.videochat2.view.dialog.AbsDialog

open class IosChoose2Dialog : AbsDialog() {
    private val contentLazy by lazy { autoWired("content") as String? }
    private val hasCancelLazy by lazy { autoWired("hasCancel") as Boolean? }

    override fun bindLayout(): Int = R.layout.dialog_ios_choose2

    override fun initDialog() {
        getView<TextView>(R.id.tvConfirm).setOnClickListener {
            // The dialog is dismissed before the callback runs. If no callback is set, a click
            // only closes the dialog.
            dismiss()
            callback?.confirm()
        }
        setText(R.id.tvContent, contentLazy)
        val tvCancel = getView<TextView>(R.id.tvCancel)
        // shows or hides the cancel button, shown by default
        tvCancel.setVisible(hasCancelLazy
                ?: true)
        tvCancel.setOnClickListener {
            dismiss()
            callback?.cancel()
        }
    }
}
