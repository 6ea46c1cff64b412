/*
 * Action that passes set a copy of the captured table style with density switched to Normal and
 * all other fields unchanged.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiTableDensity
import com.cyterio.inspectionkit.bi.domain.BiTableStyle

internal class TableNormalAction(
    private val set: (BiTableStyle) -> Unit,
    private val table: BiTableStyle,
) : () -> Unit {
    override fun invoke() = set(
        table.copy(density = BiTableDensity.Normal)
    )
}
