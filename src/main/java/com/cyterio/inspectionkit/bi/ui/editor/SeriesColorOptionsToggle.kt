/*
 * Toggles which target's color options are open in shared state: tapping the open target closes
 * it, and tapping any other target opens that one.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.MutableState

internal class SeriesColorOptionsToggle(
    private val target: BiColorTarget,
    private val open: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        open.value = if (open.value == target.key) null else target.key
    }
}
