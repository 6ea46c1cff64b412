package com.cyterio.inspectionkit.composeUI.zhicheai.components

import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

private class StatusBarRequest(var color: Int, var dark: Boolean)

/**
 * The most recent request for a window controls its status bar. The look from before the first push
 * comes back when the last request for that window is removed.
 */
private object StatusBarStack {
    private val originals = mutableMapOf<android.view.Window, Pair<Int, Boolean>>()
    private val requests = mutableMapOf<android.view.Window, MutableList<StatusBarRequest>>()

    fun push(window: android.view.Window, controller: WindowInsetsControllerCompat, request: StatusBarRequest) {
        // The original look is only captured on the first push, so a colour set by another request
        // is never saved as the original.
        val list = requests.getOrPut(window) { mutableListOf() }
        if (list.isEmpty()) {
            originals[window] = window.statusBarColor to controller.isAppearanceLightStatusBars
        }
        list.add(request)
        apply(window, controller)
    }

    fun remove(window: android.view.Window, controller: WindowInsetsControllerCompat, request: StatusBarRequest) {
        val list = requests[window] ?: return
        list.remove(request)
        if (list.isEmpty()) {
            requests.remove(window)
            originals.remove(window)?.let {
                window.statusBarColor = it.first
                controller.isAppearanceLightStatusBars = it.second
            }
        } else {
            // Removing the top request shows the one below it. Removing a lower request leaves the
            // bar unchanged.
            apply(window, controller)
        }
    }

    fun apply(window: android.view.Window, controller: WindowInsetsControllerCompat) {
        val request = requests[window]?.lastOrNull() ?: return
        window.statusBarColor = request.color
        controller.isAppearanceLightStatusBars = request.dark
    }

    /**
     * This compares by identity, so two requests with equal values still count as different
     * entries.
     */
    fun isTop(request: StatusBarRequest): Boolean = requests.values.any { it.lastOrNull() === request }
}

/**
 * Colours the status bar (with dark icons when [dark]) while this is in the composition; leaving
 * it hands the bar back to the request below, or to the look it had before.
 */
@Composable
fun PrilevioAiStatusBar(color: Color, dark: Boolean) {
    val view = LocalView.current
    var context = view.context
    while (context !is Activity && context is ContextWrapper) context = context.baseContext
    val window = (context as? Activity)?.window ?: return
    val controller = remember(window, view) { WindowCompat.getInsetsController(window, view) }
    val request = remember { StatusBarRequest(color.toArgb(), dark) }
    DisposableEffect(window, controller, request) {
        StatusBarStack.push(window, controller, request)
        onDispose { StatusBarStack.remove(window, controller, request) }
    }
    SideEffect {
        request.color = color.toArgb()
        request.dark = dark
        if (StatusBarStack.isTop(request)) StatusBarStack.apply(window, controller)
    }
}
