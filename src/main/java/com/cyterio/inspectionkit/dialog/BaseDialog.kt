/*
 * Base for the app's dialogs: it inflates the subclass layout into view, hides the status and
 * navigation bars in immersive mode, and hides them again each time their visibility changes after
 * show. hideNavigation must be set before the first show, because onCreate reads it once, while
 * the show-time listener reads it on every change. setTouch and setBottomDialog are optional
 * helpers that a subclass calls once the window exists, for swipe-down dismissal and a full-width
 * bottom layout.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import com.cyterio.inspectionkit.utils.ScreenUtil

/**
 * Subclasses supply getLayoutId and initView. onCreate inflates the layout, then calls initView, then
 * hides the system bars unless hideNavigation is false.
 */
abstract class BaseDialog : Dialog {

    /** False keeps the status and navigation bars visible while the dialog shows. */
    @set:JvmName("hideNavigation")
    protected var hideNavigation = true
    /**
     * The JVM names avoid a clash between this property's default getter and the explicit getView
     * below. setHideNavigation needs the same treatment for the hideNavigation setter.
     */
    @get:JvmName("rootView") @set:JvmName("rootView")
    protected lateinit var view: View
    /**
     * Computed once during construction from the context, so a later rotation or bar change does
     * not update it.
     */
    protected var fullHeight =
        ScreenUtil.getScreenHeight(this.context) + ScreenUtil.getNavigationBarHeight(this.context) + ScreenUtil.getStatusBarHeight()

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    abstract fun getLayoutId(): Int

    protected fun getView(): View = view

    protected fun setHideNavigation(hide: Boolean) {
        hideNavigation = hide
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a null parent, the root element's layout_ attributes are dropped, and the size
        // comes from the window instead.
        view = LayoutInflater.from(context).inflate(getLayoutId(), null)
        setContentView(view)
        // Runs after setContentView so subclasses can use view and window, and before the bar
        // hiding so they can set hideNavigation to false first.
        initView(savedInstanceState)
        if (hideNavigation) {
            window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            hideSystemUI()
        }
    }

    abstract fun initView(savedInstanceState: Bundle?)

    override fun show() {
        super.show()
        // Hide the system bars again whenever their visibility changes
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            // Checked on each change, so setting hideNavigation to false after show stops the
            // re-hiding.
            if (hideNavigation) hideSystemUI()
        }
    }

    private fun hideSystemUI() {
        val decorView = window!!.decorView
        // API 30 and above use WindowInsetsController; older releases fall back to the system UI
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            decorView.windowInsetsController!!.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            // Swiping from an edge shows the bars briefly as an overlay, and they hide again
            // without changing the layout.
            decorView.windowInsetsController!!.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN) // hide status bar
        }
    }

    /**
     * Makes view a drag handle for swipe-down dismissal. Downward moves scroll the decor down by
     * the finger's travel, the decor is never left above its resting position, and a release past
     * one fifth of the decor height dismisses. Returning true consumes every event, so view gets
     * no click handling of its own.
     */
    fun setTouch(view: View) {
        var startY = 0f
        var moveY: Float
        val decorView = window!!.decorView
        view.setOnTouchListener { v, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> startY = event.y
                MotionEvent.ACTION_MOVE -> {
                    moveY = event.y - startY
                    if (moveY > 0) {
                        decorView.scrollBy(0, -moveY.toInt())
                        // startY only advances on downward moves. A finger that went up 30 px must
                        // come back those 30 px before the dialog moves again.
                        startY = event.y
                    }
                    if (decorView.scrollY > 0) {
                        // A positive scrollY would place the dialog above its resting position, so
                        // it is clamped back.
                        decorView.scrollTo(0, 0)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // For a 1000 px decor height the threshold is -200, so a release after
                    // dragging 250 px down dismisses, while 150 px snaps back.
                    if (decorView.scrollY < -decorView.height / 5) {
                        dismiss()
                    }
                    // Reset even after dismiss, so the decor is at rest if the dialog is shown
                    // again.
                    decorView.scrollTo(0, 0)
                }
            }
            true
        }
    }

    /**
     * translucent only sets the immersive flags on the decor. full also stretches the height to
     * the screen height; otherwise the height stays as the style set it.
     */
    protected fun setBottomDialog(translucent: Boolean = true, full: Boolean = false) {
        window!!.apply {
            attributes.apply {
                width = ScreenUtil.getScreenWidth(this@BaseDialog.context)
                if (full) {
                    height = ScreenUtil.getScreenHeight(this@BaseDialog.context)
                }
                gravity = Gravity.BOTTOM
                // Reassigning applies the changed width, height and gravity.
                window?.attributes = this
            }
            if (translucent) {
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN) // hide status bar
            }
        }
    }
}
