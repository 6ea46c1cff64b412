/*
 * Adapts OrderDetailCallbacks to a no-argument function that calls onUpdateOrder each time it
 * runs.
 */
package com.cyterio.inspectionkit.composeUI.screen

import kotlin.Unit

/** [OrderBaseInfoScreen][OrderBaseInfoScreen] 的“修改信息”按钮点击回调封装（转发到 callbacks.onUpdateOrder）。 */
private class OrderBaseInfoUpdateClick(
    private val callbacks: OrderDetailCallbacks,
) : () -> Unit {
    override fun invoke() { callbacks.onUpdateOrder() }
}
