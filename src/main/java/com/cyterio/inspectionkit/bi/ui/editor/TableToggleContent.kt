/*
 * Draws two separate Pick switches, one for zebra striping and one for a totals row. Each shows
 * its own flag and flips only that flag through set.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.bi.domain.BiTableStyle

internal class TableToggleContent(
    private val table: BiTableStyle,
    private val set: (BiTableStyle) -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Both actions copy the same captured table, so each keeps the other flag's current value.
        Pick(
            "斑马纹",
            table.zebra,
            remember(set, table) { TableZebraAction(set, table) },
        )
        Pick(
            "合计行",
            table.totalsRow,
            remember(set, table) { TableTotalsRowAction(set, table) },
        )
    }
}
