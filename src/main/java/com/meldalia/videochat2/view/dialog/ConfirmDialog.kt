/*
 * A message dialog with a single button. newInstance stores the text in the arguments so it
 * survives recreation, and initDialog reads it back and makes the message scrollable. On confirm
 * it closes first, then notifies the callback.
 */
package com.meldalia.videochat2.view.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import com.meldalia.videochat2.tongxiang.R

open class ConfirmDialog : AbsDialog() {

    companion object {
        private const val CONTENT = "content"

        fun newInstance(content: String): ConfirmDialog {
            return ConfirmDialog().apply {
                val args = Bundle()
                args.putString(CONTENT, content)
                arguments = args
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.dialog_confirm
    }

    override fun initDialog() {
        // Missing arguments give an empty message instead of a crash.
        val content = arguments?.getString(CONTENT) ?: ""

        getView<TextView>(R.id.tvConfirm).setOnClickListener {
            dismiss()
            callback?.confirm()
        }

        getView<TextView>(R.id.tvContent).apply {
            // Long messages scroll inside the text view rather than stretching the dialog.
            movementMethod = ScrollingMovementMethod()
        }
        setText(R.id.tvContent, content)
    }

}
