/*
 * Builds screens from a shared title-bar layout whose ViewStub is filled with the subclass content
 * layout. initContent runs only after that inflation, and views are looked up through a lazily
 * created id-to-View cache.
 */
package com.meldalia.lawyermanager.frame

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import com.meldalia.lawyermanager.R
import com.meldalia.lawyermanager.widget.TitleBar
import java.util.HashMap

abstract class BaseTitleActivity : BActivity() {

    lateinit var titleBar: TitleBar

    abstract fun getContentLayoutId(): Int

    abstract fun initContent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_title)
        titleBar = getCachedView(R.id.tb) as TitleBar
        // The title bar's left icon acts as the back button.
        titleBar.leftIconView.setOnClickListener { onBackPressed() }
        val viewStub = findViewById<ViewStub>(R.id.viewStub)
        viewStub.layoutResource = getContentLayoutId()
        viewStub.inflate()
        initContent()
    }

    private var viewCache: HashMap<Int, View>? = null

    open fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // A found view is stored by id, so later calls return it without searching the hierarchy.
        return viewCache?.get(id) ?: findViewById<View>(id).also { viewCache?.put(id, it) }
    }

}
