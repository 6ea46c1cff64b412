/*
 * A callback that sets the palette-choosing flag true; SetPaletteBlock clears it after a
 * successful change.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.MutableState

/** 打开配色弹层。 */
internal class PaletteChooseAction(private val choosingPalette: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        choosingPalette.value = true
    }
}
