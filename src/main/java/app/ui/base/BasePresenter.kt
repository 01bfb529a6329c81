/*
 * Base presenter that holds its view through a SoftReference and collects subscriptions in one
 * CompositeDisposable.
 */
package app.ui.base

import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.SoftReference
import java.util.Objects

/**
 * presenter 基类,管理订阅
 */
open class BasePresenter<V : ErrorView> {
    lateinit var mView: SoftReference<V>

    val disposables = CompositeDisposable()

    /**
     * Throws if mView was never set or its referent is gone.
     */
    open val view: V
        get() = Objects.requireNonNull<V>(mView.get(), "mView is null")
}
