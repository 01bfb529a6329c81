/*
 * Base for fragments that inflate a layout chosen by the subclass, run initData once the activity
 * exists, and can defer a first load until the first onResume. Rx subscriptions registered through
 * addJob share one CompositeDisposable that is cleared in onDestroy, not onDestroyView, so they
 * outlive the fragment's view.
 */
package app.main.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.main.Refreshable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseFragment : Fragment(), Refreshable {
    private val disposables = CompositeDisposable()

    /**
     * The lambda runs at once, so the job starts when addJob is called.
     */
    fun addJob(job: () -> Disposable) {
        disposables.add(job())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(bindLayout(), container, false)
    }

    abstract fun bindLayout(): Int

    abstract fun initData()

    /**
     * This flag is not saved in the state bundle, so a recreated fragment lazy-loads again.
     */
    private var lazyLoaded = false

    /** Runs once, at the first onResume, for subclasses whose first load waits until then. */
    open fun lazyLoad() {}

    override fun onResume() {
        super.onResume()
        if (!lazyLoaded) {
            lazyLoaded = true
            lazyLoad()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes every job but keeps the container usable for later addJob calls.
        disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refresh() {

    }
}
