/*
 * Adapts OrderDetailCallbacks to a no-argument function that calls onRollback each time it runs.
 */
package com.cyterio.inspectionkit.composeUI.screen

import kotlin.Unit

/** [ActionArea][ActionArea] 的点击回调封装（转发到 callbacks.onRollback）。 */
private class ActionAreaRollbackClick(
    private val callbacks: OrderDetailCallbacks,
) : () -> Unit {
    override fun invoke() { callbacks.onRollback() }
}
