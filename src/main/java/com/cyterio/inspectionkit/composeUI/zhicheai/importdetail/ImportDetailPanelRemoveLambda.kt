/*
 * Suspend action that receives the controller as its argument, calls remove on it, and uses the
 * returned Boolean to decide whether to invoke the stored close callback.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.importdetail

import com.cyterio.inspectionkit.apdm.ui.imports.ApdmImportController

internal class ImportDetailPanelRemoveLambda(
    private val close: Function0<Unit>,
) : suspend (ApdmImportController) -> Unit {
    override suspend fun invoke(controller: ApdmImportController) {
        // Close the panel only when the removal succeeded
        if (controller.remove()) {
            close()
        }
    }
}
