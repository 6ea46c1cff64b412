/*
 * Sets the navigation bar color and the light or dark icon appearance on the window of the dialog
 * that hosts the current composition.
 */
package com.cyterio.inspectionkit.composeUI

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat

/**
 * 设置 Dialog 窗口导航栏的颜色，以及导航栏是否使用亮色外观
 */
@Composable
fun DialogNavigationBarEffect(
    color: Color,
    lightNavigationBar: Boolean = false
) {
    val view = LocalView.current
    // This runs after every successful recomposition, so changed arguments reach the window. It
    // does nothing unless the view's parent is a DialogWindowProvider.
    SideEffect {
        (view.parent as? DialogWindowProvider)?.window?.let { window ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q the system can add a contrast scrim over the bar. Turning it off
                // lets the given color show as set.
                window.isNavigationBarContrastEnforced = false
            }
            window.navigationBarColor = color.toArgb()
            WindowCompat.getInsetsController(window, window.decorView)
                .isAppearanceLightNavigationBars = lightNavigationBar
        }
    }
}
