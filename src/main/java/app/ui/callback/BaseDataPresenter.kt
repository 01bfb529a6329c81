/*
 * Abstract presenter tied to ErrorView whose subclasses handle typed map responses.
 */
package app.ui.callback

import app.ui.base.BasePresenter
import app.ui.base.ErrorView

abstract class BaseDataPresenter<D> : BasePresenter<ErrorView>() {
    abstract fun onResponse(type: Int, response: Map<String, Any>)
}
