/*
 * Adapts OrderDetailCallbacks to a no-argument function that calls onOldIssue each time it runs.
 */
package com.cyterio.inspectionkit.composeUI.screen

import kotlin.Unit

/** [ActionArea][ActionArea] 的点击回调封装（转发到 callbacks.onOldIssue）。 */
private class ActionAreaOldIssueClick(
    private val callbacks: OrderDetailCallbacks,
) : () -> Unit {
    override fun invoke() { callbacks.onOldIssue() }
}
