/*
 * A privacy notice dialog. Its body is one styled sentence with two tappable links, each opening a
 * bundled HTML agreement in WebActivity. Confirm closes the dialog and then reports confirm.
 * Cancel only reports cancel and leaves the dialog open.
 */
package com.meldalia.videochat2.view.dialog

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.dialog.IosChooseBaseDialog
import com.meldalia.videochat2.activity.WebActivity
import com.meldalia.videochat2.tongxiang.R
import com.blankj.utilcode.util.SpanUtils

class PrivacyDialog : IosChooseBaseDialog() {
    companion object {
        fun newInstance(): PrivacyDialog {
            return PrivacyDialog()
        }
    }

    override fun initDialog() {
        getView<TextView>(R.id.tvConfirm).setOnClickListener {
            dismiss()
            callback?.confirm()
        }

        getView<TextView>(R.id.tvCancel).setOnClickListener {
            // The dialog stays on screen here, so whatever follows a refusal is up to the
            // callback.
            callback?.cancel()
        }

        getView<TextView>(R.id.tvTitle).apply {
            setText(R.string.privacy_notice)
            // These sizes override the shared layout: a larger title and a smaller 12sp body.
            textSize = 18f
        }

        getView<TextView>(R.id.tvContent).apply {
            gravity = Gravity.START
            textSize = 12f
            // LinkMovementMethod is what routes taps to the ClickableSpans below; without it, the
            // links would not respond.
            movementMethod = LinkMovementMethod.getInstance()
            // SpanUtils applies each setForegroundColor or setClickSpan to the segment appended
            // just before it, so the intro line gets the highlight color and the two agreement
            // names become links.
            text = SpanUtils()
                .append(getString(R.string.please_read_carefully_before_using))
                .setForegroundColor(resources.getColor(R.color.color_e8ac1d))
                .append(getString(R.string.service_protocol))
                .setClickSpan(object : ClickableSpan() {

                    override fun onClick(widget: View) {
                        // Loads the service agreement page from the app's assets folder, passing
                        // its page title as the third argument.
                        WebActivity.start(requireContext(), "file:///android_asset/lytxy.html", "服务协议")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Replaces the default link look with a fixed blue and no underline, using
                        // the TextView's own resources.
                        ds.color = this@apply.resources.getColor(R.color.color_579cf5, null)
                        ds.isUnderlineText = false
                    }
                })
                .append("和")
                .append(getString(R.string.privacy_protocol))
                .setClickSpan(object : ClickableSpan() {

                    override fun onClick(widget: View) {
                        // Same as the first link, but it opens the privacy agreement page.
                        WebActivity.start(requireContext(), "file:///android_asset/lytysxy.html", "隐私协议")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = this@apply.resources.getColor(R.color.color_579cf5, null)
                        ds.isUnderlineText = false
                    }
                })
                .append("了解详细信息。")
                .create()
        }
    }
}
