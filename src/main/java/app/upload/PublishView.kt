/*
 * View contract for the publish screen. It reports errors through ErrorView and adds callbacks to
 * show form fields and to signal success.
 */
package app.upload

import app.ui.base.ErrorView
import com.meldalia.videochat2.bean.FieldBean

interface PublishView : ErrorView {

    fun showFields(fields: List<FieldBean.Filed>)

    fun onSuccess()


}
