/*
 * Adapts OrderDetailCallbacks to a no-argument function that calls onDetailBtn each time it runs.
 */
package com.cyterio.inspectionkit.composeUI.screen

import kotlin.Unit

/** [OrderBaseInfoScreen][OrderBaseInfoScreen] 的“订单详情”按钮点击回调封装（转发到 callbacks.onDetailBtn）。 */
private class OrderBaseInfoDetailClick(
    private val callbacks: OrderDetailCallbacks,
) : () -> Unit {
    override fun invoke() { callbacks.onDetailBtn() }
}
