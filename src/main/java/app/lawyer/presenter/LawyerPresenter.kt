/*
 * Presenter with no members of its own; the consumers in this package report their results through
 * its view.
 */
package app.lawyer.presenter

import app.ui.base.BasePresenter

class LawyerPresenter : BasePresenter<LawyerView>() {

}
