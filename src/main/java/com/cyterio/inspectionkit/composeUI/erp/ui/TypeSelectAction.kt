/*
 * Maps a selected position to an ErpIntegrationType from types. Positions must follow the list's
 * order, and an out-of-range index throws.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import com.cyterio.inspectionkit.composeUI.erp.model.ErpIntegrationType

internal class TypeSelectAction(
    private val onTypeSelected: (ErpIntegrationType) -> Unit,
    private val types: List<ErpIntegrationType>
) : (Int) -> Unit {
    override fun invoke(selectedType: Int) {
        onTypeSelected(types[selectedType])
    }
}
