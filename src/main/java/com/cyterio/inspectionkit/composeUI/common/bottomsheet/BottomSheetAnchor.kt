/*
 * Ways to give an anchor's height: full height, a fraction, or a fixed Dp height.
 */
package com.cyterio.inspectionkit.composeUI.common.bottomsheet

import androidx.compose.ui.unit.Dp

sealed interface BottomSheetAnchor {
    data object Full : BottomSheetAnchor
    data class Fraction(val fraction: Float) : BottomSheetAnchor
    data class Fixed(val height: Dp) : BottomSheetAnchor
}
