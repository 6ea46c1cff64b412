/*
 * Draws two Pick options for table density. Each is selected when the current density matches it,
 * and each sends set the table with that density.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.bi.domain.BiTableDensity
import com.cyterio.inspectionkit.bi.domain.BiTableStyle

internal class TableDensityContent(
    private val table: BiTableStyle,
    private val set: (BiTableStyle) -> Unit,
) {

    @Composable
    operator fun invoke() {
        // remember keyed on set and table rebuilds the action when either changes, so the action
        // copies the current table instead of an older one.
        Pick(
            "紧凑",
            table.density == BiTableDensity.Compact,
            remember(set, table) { TableCompactAction(set, table) },
        )
        Pick(
            "标准",
            table.density == BiTableDensity.Normal,
            remember(set, table) { TableNormalAction(set, table) },
        )
    }
}
