/*
 * Suspend action that keeps the answers map given at construction and, when run with a controller,
 * forwards that map unchanged to its answer call.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.importdetail

import com.cyterio.inspectionkit.apdm.ui.imports.ApdmImportController

internal class ImportDetailPanelSubmitAnswersLambda(
    private val answers: Map<String, Int>,
) : suspend (ApdmImportController) -> Unit {
    override suspend fun invoke(controller: ApdmImportController) {
        controller.answer(answers)
    }
}
