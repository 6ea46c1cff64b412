/*
 * Wraps a MutableState<Boolean> as a no-argument callback that flips its value on every call.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

import kotlin.Unit

/** [ActionArea][ActionArea] 的展开/收起切换回调封装（翻转 expand 状态）。 */
private class ActionAreaExpandToggle(
    private val expand: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { expand.value = !expand.value }
}
