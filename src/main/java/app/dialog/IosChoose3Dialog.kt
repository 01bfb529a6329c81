/*
 * Reuses the two-button dialog's behavior with its own layout. The factory puts content and
 * hasCancel into the arguments bundle under the same keys the parent reads.
 */
package app.dialog

import android.os.Bundle
import com.meldalia.lawyermanager.R

//两个按钮+自定义文本
class IosChoose3Dialog : IosChoose2Dialog() {

    companion object {
        fun newInstance(content: String, hasCancel: Boolean): IosChoose3Dialog {
            val bundle = Bundle()
            val dialog = IosChoose3Dialog()
            bundle.putString("content", content)
            bundle.putBoolean("hasCancel", hasCancel)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun bindLayout(): Int = R.layout.dialog_ios_choose3

}
