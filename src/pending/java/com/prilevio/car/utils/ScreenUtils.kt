/*
 * Rescales the application's DisplayMetrics so the screen width spans 375 density-independent
 * units, and switches status and navigation bar colours and icon modes per Activity. setDensity
 * must run with the Application before layouts are inflated. It captures the original density and
 * scaled density into object state, registers a configuration callback that refreshes the scaled
 * density, and then overwrites the metrics. changeStatusTextColor picks one of three icon-mode
 * paths from RomUtils checks: a reflection on a LayoutParams field, a reflective setExtraFlags
 * call, or the standard systemUiVisibility flags.
 */
package com.prilevio.car.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

object ScreenUtils {
    val WIDTH = "width"
    val HEIGHT = "height"
    private val orientation = WIDTH
    private var appDisplayMetrics: DisplayMetrics? = null
    private var barHeight: Int = 0
    /**
     * Zero means setDensity has not yet captured the original density, so this field is also the
     * once-only guard for the rescaling block.
     */
    private var appDensity: Float = 0.toFloat()
    /**
     * Original scaled density, kept apart from appDensity so the user's font-scale ratio can be
     * carried into the rescaled metrics.
     */
    private var appScaledDensity: Float = 0.toFloat()


    fun setDensity(application: Application) {

        //获取application的DisplayMetrics
        appDisplayMetrics = application.resources.displayMetrics

        // The status bar height is refreshed on every call, including calls that skip the
        // rescaling block below.
        barHeight = getStatusBarHeight(application)
        // Only the first call captures the densities, registers the callback and rescales. A later
        // call sees appDensity non-zero and does nothing more, so the 375-unit ratio is never
        // applied on top of already rescaled values.
        if (appDensity == 0f) {
            appDensity = appDisplayMetrics!!.density
            appScaledDensity = appDisplayMetrics!!.scaledDensity

            //添加字体变化的监听
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(configuration: Configuration?) {
                    //字体改变后，将appScaledDensity重新赋值
                    if (configuration != null && configuration.fontScale > 0) {
                        // Stores the scaled density read after a configuration change that carries
                        // a positive fontScale; this assignment does not write anything back into
                        // displayMetrics.
                        appScaledDensity = application.resources.displayMetrics.scaledDensity
                    }
                }

                // No work on low memory; the callback object is registered for its
                // configuration-change method.
                override fun onLowMemory() {

                }
            })

            //以375dp的设计宽度重新计算application的屏幕密度
            val targetDensity = appDisplayMetrics!!.widthPixels / 375f
            // Keeps the font ratio while changing the base. For example, a 1080-pixel-wide screen
            // gives targetDensity 2.88; with an original density of 3.0 and scaled density of 3.3,
            // the target scaled density is 3.3 / 3.0 × 2.88 = 3.168.
            val targetScaledDensity = appScaledDensity / appDensity * targetDensity
            val displayMetrics = application.resources.displayMetrics
            displayMetrics.density = targetDensity
            displayMetrics.scaledDensity = targetScaledDensity
            // densityDpi follows the 160-dpi baseline and is truncated, so 2.88 × 160 = 460.8
            // becomes 460.
            displayMetrics.densityDpi = (160 * targetDensity).toInt()
        }

    }


    /**
     * If the dimen is absent, id is 0 and the height is 0, as in getStatusBarHeight.
     */
    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        // The framework dimen is resolved by name at run time through getIdentifier in the
        // "android" package.
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }


    /**
     * setDefault and setOrientation both pass a design width of 0.0f to setAppOrientation.
     */
    fun setDefault(activity: Activity) {
        setAppOrientation(activity, 0.0f)
    }


    fun setOrientation(activity: Activity, orientation: String) {
        setAppOrientation(activity, 0.0f)
    }


    private fun setAppOrientation(activity: Activity, designWidthDP: Float) {
    }


    /**
     * Returns the framework status_bar_height in pixels, or 0 when no identifier is found;
     * setDensity stores the result in barHeight.
     */
    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    //透明状态栏，内容延伸到状态栏下并使用深色状态栏图标
    internal fun setStatusBar(mActivity: Activity) {
        val window = mActivity.window
        // With the translucent flag set, the system draws its own tint and ignores statusBarColor.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent colour below to take
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decorView = window.decorView
        var option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // This is a plain assignment, so any systemUiVisibility bits set earlier on this decor
        // view are replaced, not added to.
        decorView.systemUiVisibility = option
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Both bars get the same colour. Icon mode changes only when RomUtils reports M or above, and
     * the checks run in order: isFlymeV4OrAbove, then isMiUIV6OrAbove, then the standard flags.
     * With dark true the light-status-bar flag (dark icons) is set; isFull adds fullscreen layout,
     * immersive and hidden navigation. With dark false the flags are LAYOUT_STABLE, plus
     * fullscreen layout when isFull is true.
     */
    internal fun changeStatusTextColor(mActivity: Activity, color: Int, dark: Boolean, isFull: Boolean) {
        mActivity.window.statusBarColor = color
        mActivity.window.navigationBarColor = color
        if (RomUtils.isAndroidMOrAbove()) {
            if (RomUtils.isFlymeV4OrAbove()) {
                ScreenUtils.setFlymeLightStatusBar(
                    mActivity,
                    dark
                )
            } else if (RomUtils.isMiUIV6OrAbove()) {
                mIUISetStatusBarLightMode(
                    mActivity,
                    dark,
                    isFull
                )
            } else {
                if (dark) {
                    mActivity.window.decorView.systemUiVisibility =
                        if (isFull) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    mActivity.window.decorView.systemUiVisibility =
                        if (isFull) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE else View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }

            }
        }
    }


    /**
     * Reads the static bit MEIZU_FLAG_DARK_STATUS_BAR_ICON (getInt(null), since the field is
     * static) and the instance field meizuFlags of the window's LayoutParams. It sets or clears
     * that bit and writes the attributes back. It returns true only when every reflective step
     * succeeds; a null activity or any exception, such as a missing field, yields false.
     */
    private fun setFlymeLightStatusBar(activity: Activity?, dark: Boolean): Boolean {
        var result = false
        if (activity != null) {
            try {
                var lp = activity.window.attributes
                var darkFlag = WindowManager.LayoutParams::class.java
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                var meizuFlags = WindowManager.LayoutParams::class.java
                    .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                var bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                if (dark) {
                    value = value or bit
                } else {
                    // Clears the bit: for example, value 0b1010 with bit 0b0010 becomes 0b1000.
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Reassigning attributes is what hands the edited LayoutParams back to the window;
                // changing lp alone does not reach it.
                activity.window.attributes = lp
                result = true
            } catch (e: Exception) {
            }

        }
        return result
    }


    /**
     * Loads the LayoutParams class by name and reads its static EXTRA_FLAG_STATUS_BAR_DARK_MODE.
     * It then looks up setExtraFlags(int, int) on the window's runtime class. A null window, or an
     * exception before the first invoke, returns false.
     */
    private fun mIUISetStatusBarLightMode(activity: Activity, darkmode: Boolean, isFull: Boolean): Boolean {
        var result = false
        if (activity.window != null) {
            val clazz = activity.window.javaClass
            try {
                val darkModeFlag: Int
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                if (darkmode) {
                    // The second argument is the same flag in both calls; the first is either the
                    // flag or 0, which the inline comments describe as setting or clearing dark
                    // text.
                    extraFlagField.invoke(activity.window, darkModeFlag, darkModeFlag) //状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(activity.window, 0, darkModeFlag) //清除黑色字体
                }
                // result becomes true right after the reflective call, so the return value does
                // not reflect the systemUiVisibility step that follows. An exception in that later
                // step still returns true.
                result = true
                //新版本采用了系统API，旧方法无效但不会报错，所以两个方式都要加上
                if (darkmode) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (RomUtils.isMiUIV7OrAbove()) {
                            // Standard flags are applied as well, only on M or above with
                            // RomUtils.isMiUIV7OrAbove(). The values match the non-vendor branch
                            // of changeStatusTextColor.
                            activity.window.decorView.systemUiVisibility =
                                if (isFull) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (RomUtils.isMiUIV7OrAbove()) {
                            activity.window.decorView.systemUiVisibility =
                                if (isFull) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE else View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        }
                    }
                }
            } catch (e: Exception) {
            }

        }
        return result
    }

}
