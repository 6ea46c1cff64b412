/*
 * No-argument callback that requests removal by handing controller.launch a suspend action
 * carrying the close callback, which this class never calls itself.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.importdetail

import com.cyterio.inspectionkit.apdm.ui.imports.ApdmImportController

internal class ImportDetailPanelRemove(
    private val controller: ApdmImportController,
    private val close: Function0<Unit>,
) : Function0<Unit> {
    override fun invoke() {
        controller.launch(ImportDetailPanelRemoveLambda(close))
    }
}
