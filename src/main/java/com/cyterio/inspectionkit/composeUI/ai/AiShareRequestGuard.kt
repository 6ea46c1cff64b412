/*
 * Lets asynchronous share work check whether it is still wanted: it becomes invalid after cancel
 * or whenever isCurrent returns false.
 */
package com.cyterio.inspectionkit.composeUI.ai

/** 记录请求是否已取消，并结合当前状态判断请求是否仍然有效。 */
internal class AiShareRequestGuard(
    private val isCurrent: () -> Boolean,
) {
    private var cancelled = false

    fun isValid(): Boolean = !cancelled && isCurrent()

    fun cancel() {
        cancelled = true
    }
}
