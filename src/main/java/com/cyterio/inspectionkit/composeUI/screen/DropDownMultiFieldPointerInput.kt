/*
 * A pointer input block that suspends until the first press no other handler has consumed, then
 * returns without consuming that press itself.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerInputScope

/** 多选下拉指针输入：等待首次按下。 */
internal class DropDownMultiFieldPointerInput : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(receiver: PointerInputScope) {
        receiver.apply {
            awaitPointerEventScope {
                awaitFirstDown(requireUnconsumed = true)
            }
        }
    }
}
