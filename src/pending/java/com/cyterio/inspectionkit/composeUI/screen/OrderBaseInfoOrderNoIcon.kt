/*
 * Composable slot that draws a CopyIcon for the task's order number; tapping it calls onCopyValue.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.model.TaskInfo

import kotlin.Unit

/**
 * [OrderBaseInfoScreen][OrderBaseInfoScreen] 的“订单号复制”图标槽实现（转发到 callbacks.onCopyValue(订单号)）。
 */
private class OrderBaseInfoOrderNoIcon(
    private val callbacks: OrderDetailCallbacks,
    private val task: TaskInfo,
) : @Composable () -> Unit {
    /**
     * The order number is read at tap time, and a null orderNo is copied as an empty string.
     */
    @Composable
    override fun invoke() { CopyIcon(onCopy = { callbacks.onCopyValue(task.orderNo ?: "") }) }
}
