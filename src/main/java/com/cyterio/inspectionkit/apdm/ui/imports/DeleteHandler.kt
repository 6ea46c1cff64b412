/*
 * Launches the controller's delete and calls onDeleted only when remove reports success, not when
 * nothing is open, another action is pending, or it failed.
 */
package com.cyterio.inspectionkit.apdm.ui.imports

internal class DeleteHandler(
    private val controller: ApdmImportController,
    private val onDeleted: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        controller.launch {
            val deleted = remove()
            if (deleted) onDeleted()
        }
    }
}
