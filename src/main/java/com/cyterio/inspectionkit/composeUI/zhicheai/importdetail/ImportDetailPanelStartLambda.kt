/*
 * Stateless suspend action that calls start on whichever controller it is given; with no fields,
 * any instance behaves the same.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.importdetail

import com.cyterio.inspectionkit.apdm.ui.imports.ApdmImportController

internal class ImportDetailPanelStartLambda : suspend (ApdmImportController) -> Unit {
    override suspend fun invoke(controller: ApdmImportController) {
        controller.start()
    }
}
