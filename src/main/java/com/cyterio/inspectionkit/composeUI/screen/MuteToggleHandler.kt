/*
 * Switch callback that writes the new mute value into shared Compose state before passing it on to
 * onMuteChange.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

private class MuteToggleHandler(
    private val onMuteChange: (Boolean) -> Unit,
    private val muted: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        muted.value = value
        onMuteChange(value)
    }
}
