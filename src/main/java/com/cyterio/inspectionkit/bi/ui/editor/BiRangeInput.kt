/*
 * Models three outcomes of range input: nothing given, a usable BiTimeRange, or a problem message.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiTimeRange

sealed class BiRangeInput {
    object Empty : BiRangeInput()
    data class Ok(val range: BiTimeRange) : BiRangeInput()
    data class Invalid(val problem: String) : BiRangeInput()
}
