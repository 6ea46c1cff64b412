/*
 * A string callback that writes each value it receives into the held MutableState, replacing the
 * previous text.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

private class LegacyInfoBottomSheetRemarkChanged(
    private val remarkText: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Every value is stored unchanged, including empty or blank text.
        remarkText.value = it
    }
}
