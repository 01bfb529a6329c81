/*
 * Template for plain screens: after base setup it sets the subclass layout, then calls initViews.
 */
package com.meldalia.lawyermanager.frame

import android.os.Bundle

abstract class BaseActivity : BActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews()
    }
}
