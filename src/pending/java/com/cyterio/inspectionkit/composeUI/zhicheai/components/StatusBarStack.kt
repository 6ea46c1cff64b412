package com.cyterio.inspectionkit.composeUI.zhicheai.components

import androidx.core.view.WindowInsetsControllerCompat

private class StatusBarRequest(var color: Int, var dark: Boolean)

/**
 * The most recent request controls the status bar. The look from before the first push comes back
 * when the last request is removed.
 */
private object StatusBarStack {
    private var original: Pair<Int, Boolean>? = null
    private val requests = mutableListOf<StatusBarRequest>()

    fun push(window: android.view.Window, controller: WindowInsetsControllerCompat, request: StatusBarRequest) {
        // The original look is only captured on the first push, so a colour set by another request
        // is never saved as the original.
        if (requests.isEmpty()) {
            original = window.statusBarColor to controller.isAppearanceLightStatusBars
        }
        requests.add(request)
        apply(window, controller)
    }

    fun remove(window: android.view.Window, controller: WindowInsetsControllerCompat, request: StatusBarRequest) {
        requests.remove(request)
        if (requests.isEmpty()) {
            original?.let {
                window.statusBarColor = it.first
                controller.isAppearanceLightStatusBars = it.second
            }
            original = null
        } else {
            // Removing the top request shows the one below it. Removing a lower request leaves the
            // bar unchanged.
            apply(window, controller)
        }
    }

    fun apply(window: android.view.Window, controller: WindowInsetsControllerCompat) {
        val request = requests.lastOrNull() ?: return
        window.statusBarColor = request.color
        controller.isAppearanceLightStatusBars = request.dark
    }

    /**
     * This compares by identity, so two requests with equal values still count as different
     * entries.
     */
    fun isTop(request: StatusBarRequest): Boolean = requests.lastOrNull() === request
}
