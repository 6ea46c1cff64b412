/*
 * A focus-change callback where only a focused state acts, so losing focus leaves the custom
 * keyboard as it is.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.focus.FocusState

import com.cyterio.inspectionkit.view.keybord.KeyBoardUtil

// 用于管理焦点变化：获得焦点时收起自定义键盘
internal object SearchFieldFocusHandler : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        if (it.isFocused) {
            KeyBoardUtil.dismiss()
        }
    }
}
