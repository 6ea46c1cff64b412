/*
 * Adapts OrderDetailCallbacks to a no-argument function that calls onTaskProcess each time it
 * runs.
 */
package com.cyterio.inspectionkit.composeUI.screen

import kotlin.Unit

/** [ActionArea][ActionArea] 的点击回调封装（转发到 callbacks.onTaskProcess）。 */
private class ActionAreaProcessClick(
    private val callbacks: OrderDetailCallbacks,
) : () -> Unit {
    override fun invoke() { callbacks.onTaskProcess() }
}
