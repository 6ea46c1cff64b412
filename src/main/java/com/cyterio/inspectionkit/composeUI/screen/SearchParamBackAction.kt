/*
 * A back action that hides the custom keyboard and, when a controller exists, the system soft
 * keyboard, and only then calls onBack.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.cyterio.inspectionkit.view.keybord.KeyBoardUtil

/** 搜索参数页返回。 */
internal class SearchParamBackAction(
    private val localKeyBoard: SoftwareKeyboardController?,
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // 收起键盘
        KeyBoardUtil.dismiss()
        localKeyBoard?.hide()
        onBack()
    }
}
