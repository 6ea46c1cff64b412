/*
 * Adapts a no-argument callback into an (IntSize) -> Unit size listener that drops the new size.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.ui.unit.IntSize

/** 气泡大小变化回调处理器 */
internal class AiChatBubbleSizeChanged(
    private val onSizeChanged: () -> Unit
) : (IntSize) -> Unit {
    /**
     * Every size change, of any amount, fires onSizeChanged once.
     */
    override fun invoke(size: IntSize) {
        onSizeChanged()
    }
}
