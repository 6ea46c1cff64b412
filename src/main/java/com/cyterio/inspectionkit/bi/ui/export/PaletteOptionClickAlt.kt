/*
 * Function object that selects one palette by writing it into the given mutable state on each
 * call.
 */
package com.cyterio.inspectionkit.bi.ui.export

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiPalette

internal class PaletteOptionClickAlt(private val option: BiPalette, private val paletteState: MutableState<BiPalette>) : () -> Unit {
    override operator fun invoke() {
        paletteState.value = option
    }
}
