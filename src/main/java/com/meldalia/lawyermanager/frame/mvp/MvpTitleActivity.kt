/*
 * Title-bar counterpart of MvpActivity. The subclass layout becomes the ViewStub content, and the
 * presenter is created from initContent, so views are inflated before the presenter and initViews
 * use them. Teardown and error handling are the same as in MvpActivity.
 */
package com.meldalia.lawyermanager.frame.mvp

import android.util.Log
import android.view.View
import app.media.showToast
import app.ui.base.BasePresenter
import app.ui.base.ErrorView
import com.meldalia.lawyermanager.frame.BaseTitleActivity
import net.log.AppLogger
import java.lang.ref.SoftReference
import java.util.HashMap

abstract class MvpTitleActivity<P : BasePresenter<T>, T : ErrorView> : BaseTitleActivity(), ErrorView {


    var presenter: P? = null

    override fun getContentLayoutId(): Int = getLayoutId()

    abstract fun getLayoutId(): Int
    abstract fun createPresenter(): P?
    abstract fun initViews()

    override fun initContent() {
        presenter = createPresenter()
        // The presenter holds this activity only through a soft reference; the cast assumes the
        // subclass implements T.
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
        // A null or empty message falls back to a fixed text; the full stack trace is logged under
        // the class name.
        val errMsg = (err.message?.takeIf { it.isNotEmpty() }) ?: "未知错误"
        showToast(this, errMsg)
        AppLogger.log(javaClass.simpleName, Log.getStackTraceString(err))
    }


    private var viewCache: HashMap<Int, View>? = null
    /**
     * This cache is separate from the one in BaseTitleActivity; the title bar lookup in onCreate
     * also goes through this override.
     */
    override fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        return viewCache?.get(id) ?: findViewById<View>(id).also { viewCache?.put(id, it) }
    }

}
