/*
 * Base for MVP screens without a title bar. After the layout is set, it creates the presenter and
 * gives it a soft reference to this activity as its view, then runs initViews. On destroy that
 * reference is cleared and the presenter's subscriptions are dropped; onError shows a toast and
 * logs the failure.
 */
package com.meldalia.lawyermanager.frame.mvp

import android.os.Bundle
import android.util.Log
import app.media.showToast
import app.ui.base.BasePresenter
import app.ui.base.ErrorView
import com.meldalia.lawyermanager.frame.BActivity
import net.log.AppLogger
import java.lang.ref.SoftReference

abstract class MvpActivity<P : BasePresenter<T>, T : ErrorView> : BActivity(), ErrorView {

    var presenter: P? = null
    abstract fun getLayoutId(): Int
    abstract fun createPresenter(): P?
    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        presenter = createPresenter()
        // The unchecked cast assumes the subclass implements T.
        presenter?.mView = SoftReference<T>(this as T)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.let {
            it.mView.clear()
            it.disposables.clear()
        }
    }

    override fun onError(err: Throwable) {
        val errMsg = (err.message?.takeIf { it.isNotEmpty() }) ?: "未知错误"
        showToast(this, errMsg)
        AppLogger.log(javaClass.simpleName, Log.getStackTraceString(err))
    }
}
