/*
 * Maps a selected position to an ErpSyncDirection from directions. The list order must match the
 * displayed positions, and an out-of-range index throws.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncDirection

internal class DirectionSelectAction(
    private val onDirectionSelected: (ErpSyncDirection) -> Unit,
    private val directions: List<ErpSyncDirection>
) : (Int) -> Unit {
    override fun invoke(selectedDirection: Int) {
        onDirectionSelected(directions[selectedDirection])
    }
}
