/*
 * No-argument callback that requests a start by passing controller.launch a new start action on
 * every call.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.importdetail

import com.cyterio.inspectionkit.apdm.ui.imports.ApdmImportController

internal class ImportDetailPanelStart(
    private val controller: ApdmImportController,
) : Function0<Unit> {
    override fun invoke() {
        controller.launch(ImportDetailPanelStartLambda())
    }
}
