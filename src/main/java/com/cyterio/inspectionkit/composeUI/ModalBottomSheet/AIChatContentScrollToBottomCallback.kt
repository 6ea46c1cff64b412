/*
 * A stateless no-op (Long) -> Unit singleton for places where a callback must be passed.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

/** 滚动到底部时使用的空回调 */
internal object AIChatContentScrollToBottomCallback : (Long) -> Unit {
    override operator fun invoke(p1: Long) {}
}
