/*
 * Presenter for PublishView with no members of its own. The request classes reach its view through
 * it.
 */
package app.upload

import app.ui.base.BasePresenter

class UploadPresenter : BasePresenter<PublishView>() {

}
