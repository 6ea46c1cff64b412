/*
 * Focus listener that calls KeyBoardUtil.dismiss when the search field gains focus and does
 * nothing when focus is lost.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.focus.FocusState
import com.cyterio.inspectionkit.view.keybord.KeyBoardUtil

internal object SearchFieldFocusChanged : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            KeyBoardUtil.dismiss()
        }
    }
}
