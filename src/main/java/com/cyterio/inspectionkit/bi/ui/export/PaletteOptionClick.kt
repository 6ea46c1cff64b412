/*
 * Click callback that, when invoked, makes its fixed palette option the current value of the
 * shared state.
 */
package com.cyterio.inspectionkit.bi.ui.export

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiPalette

internal class PaletteOptionClick(private val option: BiPalette, private val paletteState: MutableState<BiPalette>) : () -> Unit {
    override operator fun invoke() {
        paletteState.value = option
    }
}
