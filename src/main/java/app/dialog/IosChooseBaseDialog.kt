/*
 * Binds the dialog_ios_choose layout and declares argument fields for its texts and flags. Each
 * field is read lazily through autoWired under one of the private key constants.
 */
package app.dialog

import com.meldalia.lawyermanager.R
import com.meldalia.videochat2.view.dialog.AbsDialog

open class IosChooseBaseDialog : AbsDialog() {
    private val title: String? by lazy { autoWired(TITLE) as String? }
    private val content: String? by lazy { autoWired(CONTENT) as String? }
    private val showCancel: Boolean? by lazy { autoWired(SHOW_CANCEL) as Boolean? }
    private val autoDismiss: Boolean? by lazy { autoWired(AUTO_DISMISS) as Boolean? }
    private val cancelStr: String? by lazy { autoWired(CANCEL_STRING) as String? }
    private val confirmStr: String? by lazy { autoWired(CONFIRM_STRING) as String? }

    /**
     * These keys are private, so callers outside this class must use the same literal strings when
     * they build the arguments bundle.
     */
    companion object {
        private const val TITLE = "title"
        private const val CONTENT = "content"
        /**
         * This is "show_cancel", not the "hasCancel" key that IosChoose2Dialog reads, so a bundle
         * made for that dialog does not fill this field.
         */
        private const val SHOW_CANCEL = "show_cancel"
        private const val AUTO_DISMISS = "autoDismiss"
        private const val CANCEL_STRING = "cancelStr"
        private const val CONFIRM_STRING = "confirmStr"
    }

    override fun bindLayout(): Int {
        return R.layout.dialog_ios_choose
    }

    override fun initDialog() {
        throw  NullPointerException()
    }

}
