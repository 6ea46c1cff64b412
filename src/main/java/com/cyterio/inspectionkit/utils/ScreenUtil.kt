package com.cyterio.inspectionkit.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Screen and window sizes in px.
 */
object ScreenUtil {

    private fun metrics(context: Context?): DisplayMetrics =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    /** The width of the app's display area. */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int = metrics(context).widthPixels

    /** The height of the app's display area (without the system bars). */
    @JvmStatic
    fun getScreenHeight(context: Context?): Int = metrics(context).heightPixels

    /** The full physical width of the display. */
    @JvmStatic
    fun getScreenWidthPx(activity: Activity?): Int = realMetrics(activity).widthPixels

    /** The height of the display area without the status and navigation bars. */
    @JvmStatic
    fun getScreenHeightPx(activity: Activity?): Int =
        realMetrics(activity).heightPixels - getStatusBarHeight(activity) - getNavigationBarHeight(activity)

    private fun realMetrics(activity: Activity?): DisplayMetrics {
        if (activity == null) return metrics(null)
        val dm = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getRealMetrics(dm)
        return dm
    }

    @JvmStatic
    @JvmOverloads
    fun getStatusBarHeight(context: Context? = null): Int = dimen(context, "status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(context: Context?): Int = dimen(context, "navigation_bar_height")

    private fun dimen(context: Context?, name: String): Int {
        val res = context?.resources ?: Resources.getSystem()
        val id = res.getIdentifier(name, "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Transparent status bar with the content drawn below it. */
    @JvmStatic
    fun setTranslucent(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun setFullScreen(window: Window?) {
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
