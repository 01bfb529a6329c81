/*
 * Interface through which presenters report a Throwable to the UI.
 */
package app.ui.base

/**
 * 硬错误处理ui
 */
interface ErrorView {
    fun onError(throwable: Throwable)
}
