/*
 * Rescales the app-wide display metrics so one dp equals 1/375 of the screen width, reads system
 * bar heights from framework dimension resources, and sets bar colours, icon shades and immersive
 * flags on a Window. setDensity rewrites the metrics only on its first call. That call saves the
 * original density and scaledDensity, which the font-scale callback reads later. The status-text
 * methods take one path per device: a reflection path when RomUtils reports a matching ROM,
 * otherwise the standard systemUiVisibility flags. All state sits in this object's fields, so
 * every caller shares it.
 */
package com.cyterio.inspectionkit.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * <pre>
 *   desc:    屏幕 屏幕尺寸适配
 * </pre>
 */
object ScreenUtils {
    /**
     * Metrics from the Application's resources, refreshed on every setDensity call; the non-null
     * assertions in setDensity rely on the assignment made just before them.
     */
    private var appDisplayMetrics: DisplayMetrics? = null

    //状态栏高度
    private var barHeight = 0

    //屏幕适配方向类型
    val WIDTH = "width"
    val HEIGHT = "height"
    private val orientation = WIDTH

    //系统原始 density
    private var appDensity = 0f

    //系统原始 scaledDensity
    internal var appScaledDensity = 0f

    /**
     * Each call refreshes appDisplayMetrics and barHeight, but only the first call registers the
     * font callback and writes the scaled density values.
     */
    fun setDensity(application: Application) {
        appDisplayMetrics = application.resources.displayMetrics

        // Stored on every call, including calls after the first, from the framework
        // status_bar_height dimen.
        barHeight = getStatusBarHeight(application)

        // appDensity doubles as the first-call flag. Zero means the originals were never saved, so
        // a second call neither registers another callback nor reads the already-rewritten metrics
        // back as originals.
        if (appDensity == 0f) { //初始化时赋值
            appDensity = appDisplayMetrics!!.density
            // scaledDensity divided by density is the user's font scale; keeping that ratio lets
            // text follow the system font size under the new density.
            appScaledDensity =
                appDisplayMetrics!!.scaledDensity

            //监听系统字体切换
            application.registerComponentCallbacks(object : ComponentCallbacks {
                // appScaledDensity is refreshed here and the rewritten metrics get a matching
                // scaledDensity on the 375-unit scale.
                override fun onConfigurationChanged(newConfig: Configuration) {
                    // Example: if the system now reports scaledDensity 3.6 with an original
                    // density of 3.0, the ratio is 1.2, so on a 1080 px wide screen scaledDensity
                    // becomes 2.88 * 1.2 = 3.456.
                    if (newConfig.fontScale > 0) {
                        appScaledDensity =
                            application.resources.displayMetrics.scaledDensity
                        val metrics = application.resources.displayMetrics
                        metrics.scaledDensity =
                            (metrics.widthPixels / 375f) * (appScaledDensity / appDensity)
                    }
                }

                // Required by ComponentCallbacks; nothing is freed here.
                override fun onLowMemory() {}
            })


            //按设计图宽度 375dp 计算目标 density
            val targetDensity = appDisplayMetrics!!.widthPixels / 375f

            //保持系统字体缩放比例的目标 scaledDensity
            val targetScaledDensity: Float =
                targetDensity * (appScaledDensity / appDensity)


            // Worked example: widthPixels 1080 gives targetDensity 2.88 and densityDpi 160 * 2.88
            // = 460.8, truncated to 460; with original density 3.0 and scaledDensity 3.3,
            // targetScaledDensity is 2.88 * 1.1 = 3.168.
            val targetDensityDpi: Int = (160 * targetDensity).toInt()

            //替换 Application 的 DisplayMetrics
            val activityDisplayMetricsDensity: DisplayMetrics =
                application.resources.displayMetrics
            // The three fields are written on the metrics object returned by
            // application.resources, not on the one saved in appDisplayMetrics.
            activityDisplayMetricsDensity.density = targetDensity
            activityDisplayMetricsDensity.scaledDensity = targetScaledDensity
            activityDisplayMetricsDensity.densityDpi = targetDensityDpi
        }
    }

    /**
     * 获取导航栏高度
     *
     * @return
     */
    @Suppress("DEPRECATION")
    fun getNavigationBarHeight(context: Context): Int {
        var navigationBarHeight = 0
        val resources = context.resources
        // getIdentifier returns 0 when the framework has no such dimen, so the method returns 0
        // instead of throwing.
        val rid =
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        //获取NavigationBar的高度
        if (rid > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(rid)
        }
        return navigationBarHeight
    }


    /**
     * 默认屏幕方向,宽度优先
     */
    fun setDefault(activity: Activity) {
        setAppOrientation(
            activity,
            0f
        )
    }

    /**
     * @param activity
     */
    fun setOrientation(
        activity: Activity,
        orientation: String,
    ) {
        setAppOrientation(
            activity,
            0f
        )
    }

    /**
     * 通过系统资源获取状态栏高度
     *
     * @return
     */
    private fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        //获取status_bar_height资源的ID
        val resourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Same lookup as getNavigationBarHeight but for the status bar; the result stays 0 when
        // the resource is missing.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    //设置state栏沉浸
    internal fun setStatusBar(mActivity: Activity) {
        val window: Window = mActivity.getWindow()
        // Translucent status has to be cleared and system bar backgrounds enabled, otherwise the
        // setStatusBarColor call below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Assignment replaces all prior visibility flags: LAYOUT_FULLSCREEN lets content draw
        // under the status bar, and LIGHT_STATUS_BAR asks for dark icons to suit the transparent
        // bar.
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )
        window.setStatusBarColor(Color.TRANSPARENT)
    }


    /**
     * 设置App页面方向
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource", "Deprecated")
    private fun setAppOrientation(
        activity: Activity,
        designWidthInDP: Float
    ) {

    }


    /**
     * 修改状态栏字体颜色
     * 这里只提供了Flyme/MIUI/6.0 及以上的修改方式
     *
     * @param mActivity
     * @param color
     * @param dark
     * @param isFull
     */
    internal fun changeStatusTextColor(
        mActivity: Activity,
        color: Int,
        dark: Boolean,
        isFull: Boolean
    ) {
        // Both bar colours are set on every API level; the icon shade below changes only from
        // Android 6.0, where LIGHT_STATUS_BAR exists.
        mActivity.window.statusBarColor = color
        mActivity.window.navigationBarColor = color
        if (RomUtils.isAndroidMOrAbove()) {
            // 6.0 以上
            if (RomUtils.isFlymeV4OrAbove()) {
                // The ROM checks run in order: a device matching the first check never reaches the
                // others, and only the last branch uses the standard flags.
                setFlymeLightStatusBar(mActivity.window, dark)
            } else if (RomUtils.isMiUIV6OrAbove()) {
                mIUISetStatusBarLightMode(mActivity.window, dark, isFull)
            } else {
                val decorView: View = mActivity.window.decorView
                // Each assignment replaces every existing visibility flag. With isFull, the dark
                // case sets the immersive flags and LIGHT_STATUS_BAR.
                if (dark) {
                    decorView.systemUiVisibility =
                        if (isFull) (View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    // Without dark, LIGHT_STATUS_BAR is left out, so the icons go back to light;
                    // LAYOUT_STABLE keeps insets fixed as bars show or hide.
                    decorView.systemUiVisibility =
                        if (isFull) (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE) else View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            }
        }
    }

    /**
     * Same logic as the Activity overload but for a bare Window, so the two overloads have to be
     * changed together to stay alike.
     */
    internal fun changeStatusTextColor(
        window: Window,
        color: Int,
        dark: Boolean,
        isFull: Boolean
    ) {
        window.statusBarColor = color
        window.navigationBarColor = color
        if (RomUtils.isAndroidMOrAbove()) {
            // 6.0 以上
            if (RomUtils.isFlymeV4OrAbove()) {
                setFlymeLightStatusBar(window, dark)
            } else if (RomUtils.isMiUIV6OrAbove()) {
                mIUISetStatusBarLightMode(window, dark, isFull)
            } else {
                val decorView: View = window.decorView
                if (dark) {
                    decorView.systemUiVisibility =
                        if (isFull) (View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    decorView.systemUiVisibility =
                        if (isFull) (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE) else View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            }
        }
    }


    /**
     * 设置 flyme 状态栏黑字
     *
     * @return
     */
    private fun setFlymeLightStatusBar(window: Window?, dark: Boolean): Boolean {
        // Returns true only when both reflected fields are found and the write-back completes. Any
        // exception, such as a missing field, leaves the result false.
        var result = false
        if (window != null) {
            try {
                val lp = window.attributes
                val darkFlag: Field = WindowManager.LayoutParams::class.java
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags: Field = WindowManager.LayoutParams::class.java
                    .getDeclaredField("meizuFlags")
                darkFlag.setAccessible(true)
                meizuFlags.setAccessible(true)
                // The flag constant is static, hence getInt(null); the flag set itself is read
                // from this window's params.
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                // dark ORs the bit in; otherwise AND with its complement clears it and leaves the
                // other bits alone. Example: value 0b0110 with bit 0b0010 becomes 0b0100.
                if (dark) {
                    value = value or bit
                } else {
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Assigning the params back is what makes the window apply the changed flags.
                window.attributes = lp
                result = true
            } catch (e: Exception) {
            }
        }
        return result
    }

    /**
     * 设置miui 状态栏黑字
     *
     * @return
     */
    private fun mIUISetStatusBarLightMode(
        window: Window?,
        dark: Boolean,
        isFull: Boolean,
    ): Boolean {
        // Returns false when the window is null or any reflective step before setExtraFlags fails;
        // the platform flags are set only on V7 and above.
        var result = false
        if (window != null) {
            val clazz: Class<out Window> = window.javaClass
            try {
                var darkModeFlag = 0
                val layoutParams =
                    Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field: Field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams)
                val extraFlagField: Method =
                    clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                // setExtraFlags(value, mask) writes value into the bits chosen by mask: passing
                // the flag as both sets it, while 0 with the flag clears it.
                if (dark) {
                    extraFlagField.invoke(
                        window,
                        darkModeFlag,
                        darkModeFlag
                    ) //状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(
                        window,
                        0,
                        darkModeFlag
                    ) //清除黑色字体
                }
                // result becomes true once the extra flag is written; the inner try keeps a
                // failure in the flag step below from undoing it.
                result = true
                try {
                    val decorView: View = window.decorView
                    // These are the same flag sets as the standard branch of
                    // changeStatusTextColor.
                    if (RomUtils.isMiUIV7OrAbove()) {
                        if (dark) {
                            decorView.systemUiVisibility =
                                if (isFull) (View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        } else {
                            decorView.systemUiVisibility =
                                if (isFull) (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE) else View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        }
                    }
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
            }
        }
        return result
    }

    fun translucentNavigationBar(activity: Activity) {
        // setFlags with the same value and mask turns each flag on without touching the others.
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,   //设置全屏
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,  //设置沉浸状态栏
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,  //设置沉浸底部导航栏
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )

        // On Android 9 and up, content may extend into the short-edge display cutout; the
        // attributes are assigned back so the change takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = activity.window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = attributes
        }

        // Then passes the same window to CommUtil.hideSystemUi.
        CommUtil.hideSystemUi(activity.window)
    }

    /**
     * Same window flags and cutout mode as translucentNavigationBar, without the
     * CommUtil.hideSystemUi step.
     */
    fun hideNavigationBar(window: Window){
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,   //设置全屏
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,  //设置沉浸状态栏
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,  //设置沉浸底部导航栏
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
    }

    /**
     * Replaces all visibility flags: both bars are hidden and content is laid out beneath them.
     * IMMERSIVE keeps the bars hidden until the user swipes from an edge, instead of showing them
     * again on the first touch.
     */
    fun hideBottomUIMenu(activity: Activity) {
        //隐藏虚拟按键，并且全屏
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE


        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

    }

    /**
     * Window overload of the Activity version above; the two set identical flags.
     */
    fun hideBottomUIMenu(window: Window) {
        //隐藏虚拟按键，并且全屏
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE


        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

    }


    fun transparentNavigationBar(window: Window) {
        // From Android 10, turning off contrast enforcement stops the system from drawing a scrim
        // over the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //API level 29
            window.isNavigationBarContrastEnforced = false
        }
        //清除透明导航栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        //允许绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //内容延伸到导航栏下方
        val v = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        // OR keeps the existing visibility flags, unlike the hideBottomUIMenu methods, which
        // replace them.
        window.decorView.systemUiVisibility = v

        window.navigationBarColor = Color.WHITE
        // false sets LIGHT_NAVIGATION_BAR, so the buttons turn dark and stay visible on the white
        // bar.
        setNavigationBarBtnColor(window, false)
    }

    /**
     * light true clears LIGHT_NAVIGATION_BAR and false sets it, keeping every other flag; below
     * Android 8.0 nothing changes.
     */
    private fun setNavigationBarBtnColor(window: Window, light: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val v = window.decorView.systemUiVisibility
            val newV: Int = if (light) {
                //设为暗色主题
                v and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            } else {
                //设为亮色主题
                v or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
            window.decorView.systemUiVisibility = newV


        }
    }


}
