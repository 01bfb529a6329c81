/*
 * A message dialog with an optional title, a confirm button and an optional cancel button.
 * newInstance packs the title, the text and the cancel flag into the arguments. initDialog reads
 * them back to set visibility and wire the buttons.
 */
package com.meldalia.videochat2.view.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import app.ext.setVisible
import com.meldalia.videochat2.tongxiang.R

open class IosStyleDialog : AbsDialog() {
    companion object {
        private const val TITLE = "title"
        private const val CONTENT = "content"
        private const val SHOW_CANCEL = "show_cancel"

        fun newInstance(title: String, content: String, showCancel: Boolean = true): IosStyleDialog {
            return IosStyleDialog().apply {
                val args = Bundle()
                args.putString(TITLE, title)
                args.putString(CONTENT, content)
                args.putBoolean(SHOW_CANCEL, showCancel)
                arguments = args
                // With no cancel button, back presses and outside taps cannot close the dialog
                // either, so only the buttons lead anywhere.
                isCancelable = showCancel
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.dialog_ios_style
    }

    override fun initDialog() {
        val title = arguments?.getString(TITLE) ?: ""
        val content = arguments?.getString(CONTENT) ?: ""
        // If the arguments are absent, the cancel button and its divider are hidden.
        val showCancel = arguments?.getBoolean(SHOW_CANCEL) ?: false

        getView<TextView>(R.id.tvConfirm).setOnClickListener {
            // Unlike cancel, confirm does not dismiss here; closing is left to the callback's
            // handler.
            callback?.confirm()
        }
        getView<TextView>(R.id.tvTitle).apply {
            text = title
            // An empty title becomes GONE, so it leaves no blank space above the content.
            visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
        }

        // The divider follows the cancel button's visibility, so no stray line sits beside a lone
        // confirm button.
        getView<View>(R.id.vSplit).setVisible(showCancel)
        getView<View>(R.id.tvCancel).setVisible(showCancel)

        getView<TextView>(R.id.tvContent).movementMethod = ScrollingMovementMethod()
        setText(R.id.tvContent, content)

        getView<TextView>(R.id.tvCancel).setOnClickListener {
            // The dialog is dismissed before cancel is reported, so the handler sees it already
            // closed.
            dismiss()
            callback?.cancel()
        }
    }
}
