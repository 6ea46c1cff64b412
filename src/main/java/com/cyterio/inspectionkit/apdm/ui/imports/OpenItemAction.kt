/*
 * Binds one list item to a callback, so invoking it passes that item's id to onOpen.
 */
package com.cyterio.inspectionkit.apdm.ui.imports

import com.cyterio.inspectionkit.apdm.domain.ApdmImportState

internal class OpenItemAction(
    private val onOpen: (String) -> Unit,
    private val item: ApdmImportState,
) : () -> Unit {
    override fun invoke() {
        onOpen(item.id)
    }
}
