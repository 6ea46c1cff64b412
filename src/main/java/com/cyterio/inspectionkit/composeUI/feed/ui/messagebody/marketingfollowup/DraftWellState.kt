/*
 * Separates an editable state, carrying a disabled flag, a limit and a text-change callback, from
 * a fieldless Read state.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup

/**
 * 文案框状态。
 */
sealed class DraftWellState {
    data class Edit(val disabled: Boolean, val limit: Int, val onChangeText: (String) -> Unit) : DraftWellState()
    data object Read : DraftWellState()
}
