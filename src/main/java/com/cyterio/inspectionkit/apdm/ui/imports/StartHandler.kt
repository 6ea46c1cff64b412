/*
 * Launches the controller's start from a plain callback on the controller's scope.
 */
package com.cyterio.inspectionkit.apdm.ui.imports

internal class StartHandler(private val controller: ApdmImportController) :
    () -> Unit {
    override fun invoke() {
        controller.launch { start() }
    }
}
