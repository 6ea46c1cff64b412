/*
 * Composable slot that draws a CopyIcon for the task number; tapping it calls onCopyValue.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.model.TaskInfo

import kotlin.Unit

/**
 * [OrderBaseInfoScreen][OrderBaseInfoScreen] 的“任务号复制”图标槽实现（转发到 callbacks.onCopyValue(任务号)）。
 */
private class OrderBaseInfoTaskNoIcon(
    private val callbacks: OrderDetailCallbacks,
    private val task: TaskInfo,
) : @Composable () -> Unit {
    /**
     * The task number is read at tap time, and a null taskNo is copied as an empty string.
     */
    @Composable
    override fun invoke() { CopyIcon(onCopy = { callbacks.onCopyValue(task.taskNo ?: "") }) }
}
