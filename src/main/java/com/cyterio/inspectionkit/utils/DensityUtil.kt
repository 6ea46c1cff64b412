package com.cyterio.inspectionkit.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * dp and px conversions with the current display density.
 */
object DensityUtil {

    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    /** 5 dp in px, the spacing step the views multiply. */
    @JvmStatic
    val dp_5: Int
        get() = dp2px(5f)

    @JvmStatic
    fun dp2px(dpValue: Float): Int = (dpValue * density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun px2dp(pxValue: Int): Int = (pxValue / density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

    /** The physical height of the display, bars included. */
    @JvmStatic
    fun getPhicalsScreenHeight(activity: Activity): Int {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }
}
