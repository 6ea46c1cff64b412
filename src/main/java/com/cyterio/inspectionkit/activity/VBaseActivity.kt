package com.cyterio.inspectionkit.activity

import android.view.View

/**
 * Base for screens built on view binding: the content is always the view [getRootView] returns
 * (which creates the binding), set before initView runs. getLayoutId is -1 unless a screen names
 * its layout.
 */
abstract class VBaseActivity : BaseActivity() {

    override fun getLayoutId(): Int = -1

    /** Inflates the screen's binding and returns its root. */
    abstract fun getRootView(): View

    override fun setContentLayout() {
        setContentView(getRootView())
    }
}
